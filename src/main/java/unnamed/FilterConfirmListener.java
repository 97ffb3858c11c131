package unnamed;

import android.app.Dialog;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Confirm button of the transfer list filter: closes the dialog and reloads the list with the
 * chosen teachers and rooms.
 */
public class FilterConfirmListener implements FilterDialogHelper.OnFilterButtonListener {
    private final TXCourseStudentTransferListActivity activity;

    public FilterConfirmListener(TXCourseStudentTransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        activity.refresh();
    }
}
