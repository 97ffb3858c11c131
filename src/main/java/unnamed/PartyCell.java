package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;

/**
 * Row of the party picker (cover, type label, name); it is drawn by PartyTypeCell and a tap on it
 * goes to the listener.
 */
public class PartyCell implements BaseListCell<TXCTypePartyModel.DataItem> {

    public interface Listener {
        void onPartyClick(TXCTypePartyModel.DataItem item, View view);
    }

    private final Listener listener;
    private final PartyTypeCell typeCell;
    private View rootView;

    public PartyCell(Listener listener, Context context) {
        this.listener = listener;
        this.typeCell = new PartyTypeCell(context);
    }

    @Override
    public int getCellResource() {
        return typeCell.getCount2();
    }

    @Override
    public void initialChildViews(View view) {
        rootView = view;
        typeCell.attachView(view);
    }

    @Override
    public void setData(final TXCTypePartyModel.DataItem data, int position) {
        // The first row has no divider above it.
        typeCell.bindData(data, position == 0);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPartyClick(data, v);
                }
            }
        });
    }
}
