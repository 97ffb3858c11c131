package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baijiahulian.tianxiao.account.sdk.model.TXAccountModel;
import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectOrganActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectStaffActivity;

/**
 * A tapped organisation opens the list of its staff accounts to sign in with.
 */
public class OrganItemClickListener implements AdapterView.OnItemClickListener {

    private final TXASelectOrganActivity activity;
    private final TXASelectOrganActivity.OrganAdapter adapter;

    public OrganItemClickListener(TXASelectOrganActivity activity, TXASelectOrganActivity.OrganAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TXAccountModel account = adapter.getAccount(position);
        if (account != null) {
            TXASelectStaffActivity.start(activity, account);
        }
    }
}
