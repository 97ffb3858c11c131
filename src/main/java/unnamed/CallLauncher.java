package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.thirddial.TXCThirdDialActivity;

/**
 * Starts a call to a consulter or a student through the third-party dial screen. The id that does
 * not apply is passed as -1. type 0 dials the student's number, 1 the parent's.
 */
public class CallLauncher {

    public static void launch(Context context, long consulterId, long studentId, String name, int type) {
        TXCThirdDialModel model = new TXCThirdDialModel();
        model.consultId = consulterId;
        model.studentId = studentId;
        model.userName = name;
        model.type = type;
        TXCThirdDialActivity.start(context, model);
    }
}
