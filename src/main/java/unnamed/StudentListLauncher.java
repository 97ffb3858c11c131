package unnamed;

import android.app.Activity;

import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXERosterListActivity;

/**
 * 打开学员名单选择学员，结果（student_name、student_cellphone、student_id）回到调用页的 onActivityResult
 */
public class StudentListLauncher {

    public static void start(Activity activity) {
        TXERosterListActivity.start(activity);
    }
}
