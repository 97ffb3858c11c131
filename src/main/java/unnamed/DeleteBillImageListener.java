package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.EnrollBillActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * Answer of the delete picture dialog: "确定" (the second button) removes the picture whose
 * position the delete button carries as its tag.
 */
public class DeleteBillImageListener implements CommonDialog.OnButtonClickListener {

    private final EnrollBillActivity.PhotoAdapter adapter;
    private final View deleteButton;

    public DeleteBillImageListener(EnrollBillActivity.PhotoAdapter adapter, View deleteButton) {
        this.adapter = adapter;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        if (index != 1) {
            return;
        }
        int position = (int) deleteButton.getTag();
        if (position >= 0 && position < EnrollBillActivity.PhotoAdapter.itemsOf(adapter).size()) {
            EnrollBillActivity.PhotoAdapter.itemsOf(adapter).remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
