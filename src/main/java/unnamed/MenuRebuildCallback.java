package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;

/**
 * Menu of the weixin consult chat: 0 adds a follow-up (跟进) to the consulter or student, 1 opens
 * the customer's record, 2 saves the chat user as a clue (the chat refreshes its menu on result
 * 10002).
 */
public class MenuRebuildCallback implements BaseActivity.OnActionItemListener {
    private final TXWeixinConsultActivity activity;

    public MenuRebuildCallback(TXWeixinConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        int id = item.id instanceof Integer ? (Integer) item.id : -1;
        ConsultInfo info = activity.consultInfo;
        switch (id) {
            case 0:
                if (info.consulterId > 0) {
                    TXShowCommentActivityV2.start(activity, info.consulterId, activity.userHeadUrl, activity.userName,
                            null, null, TXCrmModelConst.StudentType.CONSULT, false);
                } else if (info.studentId > 0) {
                    TXShowCommentActivityV2.start(activity, info.studentId, activity.userHeadUrl, activity.userName,
                            null, null, TXCrmModelConst.StudentType.ROSTER, false);
                } else {
                    ToastHelper.showText(activity, "请先添加为线索");
                }
                break;
            case 1:
                if (info.consulterId > 0) {
                    TXConsultInfoActivity.start((Context) activity, info.consulterId);
                } else if (info.studentId > 0) {
                    TXStudentInfoActivity.start(activity, info.studentId);
                } else {
                    ConsultNavigator.open(activity, activity.userId, info);
                }
                break;
            case 2:
                activity.startActivityForResult(TXAddConsultActivity.createIntent(activity, 0), 10002);
                break;
            default:
                break;
        }
    }
}
