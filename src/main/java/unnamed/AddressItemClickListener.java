package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

/**
 * A tapped recommended address becomes the picked address.
 */
public class AddressItemClickListener implements View.OnClickListener {

    private final TXMAddressMapActivity.AddressAdapter adapter;
    private final int position;

    public AddressItemClickListener(TXMAddressMapActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof TXMAddressMapActivity && position < adapter.getCount()) {
            ((TXMAddressMapActivity) v.getContext()).onAddressPicked((TXMAddressMapActivity.AddressItem) adapter.getItem(position));
        }
    }
}
