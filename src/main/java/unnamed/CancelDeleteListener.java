package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEEditCourseCategoryActivity;

/**
 * Cancel button of the delete-category dialog: only closes the dialog.
 */
public class CancelDeleteListener implements TXDialog.TXDialogOnclickListener {
    private final TXEEditCourseCategoryActivity.CategoryListAdapter adapter;

    public CancelDeleteListener(TXEEditCourseCategoryActivity.CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
    }
}
