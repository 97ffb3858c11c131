package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;

/**
 * The select-all box checks or clears every contact in the list.
 */
public class SelectAllClickListener implements View.OnClickListener {
    private final TXAddFromContactActivity activity;

    public SelectAllClickListener(TXAddFromContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TXAddFromContactActivity.ContactListAdapter adapter = (TXAddFromContactActivity.ContactListAdapter) activity.adapter;
        if (activity.selectAllBox != null && activity.selectAllBox.isChecked()) {
            adapter.selectAll();
        } else {
            adapter.clearSelection();
        }
    }
}
