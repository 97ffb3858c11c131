package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;

/**
 * Menu of the CRM chat: 0 opens the customer's record, 1 adds a follow-up (跟进), 2 saves the chat
 * user as a clue.
 */
public class MenuItemListener implements BaseActivity.OnActionItemListener {
    private final TXCMessageChatActivity activity;

    public MenuItemListener(TXCMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        int id = item.id instanceof Integer ? (Integer) item.id : -1;
        ConsultInfo info = activity.sessionManager;
        long consulterId = info == null ? 0 : info.consulterId;
        long studentId = info == null ? 0 : info.studentId;
        switch (id) {
            case 0:
                if (consulterId > 0) {
                    TXConsultInfoActivity.start(activity, consulterId);
                } else if (studentId > 0) {
                    TXStudentInfoActivity.start(activity, studentId);
                } else {
                    ConsultNavigator.open(activity, activity.toUserId, info);
                }
                break;
            case 1:
                if (consulterId > 0) {
                    TXShowCommentActivityV2.start(activity, consulterId, null, null, null, null,
                            TXCrmModelConst.StudentType.CONSULT, false);
                } else if (studentId > 0) {
                    TXShowCommentActivityV2.start(activity, studentId, null, null, null, null,
                            TXCrmModelConst.StudentType.ROSTER, false);
                } else {
                    ToastHelper.showText(activity, "请先添加为线索");
                }
                break;
            case 2:
                TXAddConsultActivity.start(activity, 0);
                break;
            default:
                break;
        }
    }
}
