package unnamed;

import com.dralania.org.sdk.activity.EnrollDealWithActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * 生成报名表确认框：按钮为 取消/确定，确定时提交报名表
 */
public class CreateTableDialogListener implements CommonDialog.OnButtonClickListener {

    private final EnrollDealWithActivity activity;

    public CreateTableDialogListener(EnrollDealWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        dialog.dismiss();
        if (index == 1) {
            activity.submitEnroll();
        }
    }
}
