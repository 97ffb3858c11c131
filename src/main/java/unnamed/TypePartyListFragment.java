package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCSendPartyListFragment;

/**
 * The list of activities (parties) used as a picker: a tap on one goes to the item listener.
 */
public class TypePartyListFragment extends TXCSendPartyListFragment {

    public void setItemClickListener(final ItemClickListener listener) {
        setCellListener(new PartyCell.Listener() {
            @Override
            public void onPartyClick(TXCTypePartyModel.DataItem item, android.view.View view) {
                if (listener != null) {
                    listener.onItemClick(item, view);
                }
            }
        });
    }
}
