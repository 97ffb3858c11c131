/*
 * Implements the BusInterface entry points that other modules call to open CRM screens, start a
 * phone call, post a call event, and load rule and WeChat binding data. Each open method checks
 * its context or activity, and also its id where it has one. If a check fails, it only logs a
 * debug line under the tag TXCBusImpl and returns without throwing. The two loaders fetch through
 * the DataServiceManager singleton and pass the one static lock object as their request tag.
 * Results reach a caller only through the OnCompleteListener given to loadWeixinBindInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinBindInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.dashboard.TXRecruitStudentActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCGroupMsgHistoryListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddEditStudentActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXMainListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCAddToDoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoDetailActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoMainAcitivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinHelperActivity;

public class CrmBusImpl implements BusInterface {
    /**
     * Shared by every instance and used only as the tag object for the rule and WeChat service
     * requests; nothing synchronizes on it here.
     */
    private static final Object lock = new Object();

    @Override
    public void openChat(Context context, long plutusId, int clueType, int source) {
        // A null context and an id of zero or below are both rejected, so a chat is launched only
        // for a positive plutusId; clueType and source are passed through unchecked.
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openChat context == null");
        } else if (plutusId <= 0) {
            ChunkedLogger.debug("TXCBusImpl", "invalid userId for openChat");
        } else {
            TXCMessageChatActivity.launchWithRole(context, plutusId, clueType, source);
        }
    }

    @Override
    public void openConsultDetail(Context context, long consultId) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openConsultDetail context == null");
        } else if (consultId <= 0) {
            ChunkedLogger.debug("TXCBusImpl", "invalid consultId for openConsultDetail");
        } else {
            TXConsultInfoActivity.start(context, consultId);
        }
    }

    @Override
    public void openStudentDetail(Context context, long rosterId) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openStudentDetail context == null");
        } else if (rosterId <= 0) {
            ChunkedLogger.debug("TXCBusImpl", "invalid studentId for openStudentDetail");
        } else {
            TXStudentInfoActivity.start(context, rosterId);
        }
    }

    @Override
    public void openAddStudent(Activity activity, int requestCode) {
        if (activity == null) {
            ChunkedLogger.debug("TXCBusImpl", "openAddStudent activity == null");
        } else {
            TXAddEditStudentActivity.launchAdd(activity, requestCode);
        }
    }

    @Override
    public void openWeChatHelper(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openWeChatHelper context == null");
        } else {
            TXWeixinHelperActivity.start(context);
        }
    }

    @Override
    public void openWeChatGroupMessage(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openWeChatGroupMessage context == null");
        } else {
            TXCGroupMsgHistoryListActivity.start(context);
        }
    }

    @Override
    public void openToDoDetail(Context context, long todoId) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openToDoDetail context == null");
        } else if (todoId <= 0) {
            ChunkedLogger.debug("TXCBusImpl", "invalid backlogId for openToDoDetail");
        } else {
            TXCToDoDetailActivity.start(context, todoId);
        }
    }

    @Override
    public void openConsultList(Context context, int type) {
        // type is not validated here and goes straight to startWithType, while openConsultHome
        // uses the plain start.
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openConsultList context == null");
        } else {
            TXConsultListActivity.startWithType(context, type);
        }
    }

    @Override
    public void openConsultHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openConsultHome context == null");
        } else {
            TXConsultListActivity.start(context);
        }
    }

    @Override
    public void openStudentHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openStudentHome context == null");
        } else {
            TXMainListActivity.start(context);
        }
    }

    @Override
    public void openRecruitStudentHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openRecruitStudentHome context == null");
        } else {
            TXRecruitStudentActivity.start(context);
        }
    }

    @Override
    public void callPhone(FragmentActivity activity, long userId, String phone, String name) {
        if (activity == null) {
            ChunkedLogger.debug("TXCBusImpl", "callPhone activity == null");
        } else {
           // Starts the dial flow with 0L as its second argument and null as its last; userId,
           // phone and name are passed through unchecked.
           CallDialHelper.startCallFlow(activity, 0L, userId, phone, name, null);
        }
    }

    @Override
    public void openToDoHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openToDoHome context == null");
        } else {
            TXCToDoMainAcitivity.start(context);
        }
    }

    @Override
    public void openAddToDo(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openAddToDo context == null");
        } else {
            TXCAddToDoActivity.start(context);
        }
    }

    @Override
    public void openAddFollowUpRecord(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXCBusImpl", "openAddFollowUpRecord context == null");
        } else {
            TXShowCommentActivityV2.startFromQuickEnter(context);
        }
    }

    @Override
    public void loadRule() {
        // The rule service comes from the singleton, and a null service is only logged. getRule is
        // given the shared lock as its tag, and nothing is returned to the caller.
        final RuleRepository ruleRepository = DataServiceManager.getInstance().getRuleService();
        if (ruleRepository == null) {
            ChunkedLogger.debug("TXCBusImpl", "loadRule dataService == null");
        } else {
            ruleRepository.getRule(lock);
        }
    }

    @Override
    public void postCallEvent(Context activity, String phone) {
        // Wraps the phone number in a StringEvent and posts it on the common event bus for any
        // subscriber; the number is sent as given, with no null or empty check.
        final StringEvent postStringEvent = new StringEvent();
        postStringEvent.value = phone;
        EventUtils.postEvent(postStringEvent);
    }

    @Override
    public void loadWeixinBindInfo(final BusInterface.OnCompleteListener callback) {
        // With a null callback, no request is made at all.
        if (callback != null) {
            DataServiceManager.getInstance().getWeixinService().getWeixinBindInfo(lock, new ServiceDataHelper.ModelCallback<TXWeixinBindInfoModel>() {
                @Override
                public void onModelResult(ApiError error, TXWeixinBindInfoModel model, Object reference) {
                    // Success needs both an error code of 0 and a non-null model. The poster URL
                    // is read only when the account is bound, so an unbound account yields
                    // onComplete(false, null). Any other code, or code 0 with a null model, goes
                    // to onFailure with the error's code and message.
                    if (0L == error.code && model != null) {
                        callback.onComplete(model.isBind(), model.isBind() ? model.info.invitePosterUrl : null);
                    } else {
                        callback.onFailure(error.code, error.msg);
                    }
                }
            });
        }
    }

}
