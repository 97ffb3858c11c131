/*
 * Fills a contact row with a name and phone number and makes the whole row a picker: a tap closes
 * the hosting activity and dispatches the bound model as a contact_select event. attachView must
 * run before bindData, which writes into the views it looks up.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;

public class ContactCell implements Cell<TXCheckedAddressBookModel> {

    private Activity activity;
    private TextView nameView;
    private TextView phoneView;
    private RelativeLayout rootLayout;

    public ContactCell(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void bindData(final TXCheckedAddressBookModel model, boolean checked) {
        // A null model leaves the row's previous text and click listener in place.
        if (model != null){
            nameView.setText(model.name);
            phoneView.setText(model.phone);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() is called before the event is dispatched, so listeners receive the
                    // selection after the hosting activity has already been asked to close.
                    activity.finish();
                    EventDispatcher.getInstance().dispatch("contact_select", model);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_item_consult_contact;
    }

    @Override
    public void attachView(View view) {
        nameView = (TextView)view.findViewById(R.id.txc_contact_name);
        phoneView = (TextView)view.findViewById(R.id.txc_contact_tel);
        rootLayout = (RelativeLayout)view.findViewById(R.id.txc_contact_root);
    }

}
