/*
 * Routes a request to phone a lead or student either to recorded calling through ThirdDialUtil or
 * to the device dialer through PhoneDialer. startCallFlow reads the cached call rule and either
 * picks a path itself or asks the user with a two-item list dialog. Both paths then choose between
 * the student and parent numbers. startDialChoice and dialMobile skip the number dialog when only
 * one number is non-empty. launchCallRecord turns the consult or student id into the call.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRuleModel;

/**
 * 拨号辅助类
 */
public class CallDialHelper {

    /**
     * 进入处理流程，按照规则选择录音拨号 或 原生拨号
     */
    public static void startCallFlow(final FragmentActivity activity, final long consultId, final long studentId,
                                     final String outId, final String studentMobile, final String parentMobile) {
        // A null activity ends the flow silently, because every later step needs it for dialogs,
        // strings or toasts.
        if (activity == null) {
            return;
        }

        // The rule comes from the model cache under a fixed key. If no rule is cached, or it has
        // no commonRule, the checks below are skipped and the user is asked.
        TXRuleModel ruleModel = ModelCacheManager.getInstance().getModel("key_TXRuleModel", TXRuleModel.class);
        if (ruleModel != null && ruleModel.commonRule != null) {
            // Only three of the four permission combinations return early. When both recording and
            // native calls are allowed, control falls through to the choice dialog below.
            if (ruleModel.enableCallRecordPhone() && !ruleModel.enableCallNativePhone()) {
                // 1 不允许原生拨打，但允许录音， 录音拨打
                startDialChoice(activity, consultId, studentId, outId, studentMobile, parentMobile);
                return;
            } else if (!ruleModel.enableCallRecordPhone() && ruleModel.enableCallNativePhone()) {
                // 2 不允许录音，但允许原生拨打，原生拨打
                dialMobile(activity, studentMobile, parentMobile);
                return;
            } else if (!ruleModel.enableCallRecordPhone() && !ruleModel.enableCallNativePhone()) {
                // 3 无法拨号
                ToastHelper.showResId(activity, R.string.txc_call_permission_error);
                return;
            }
        }

        // Item order matters: index 0 is the recorded call and index 1 is the native call,
        // matching the switch in the listener.
        DialogBuilder.showListDialog(activity,  null, new CharSequence[]{activity.getString(R.string.txc_clue_type_call_record),activity.getString(R.string.txc_clue_type_call_local) }, new DialogBuilder.OnItemSelectListener() {
            @Override
            public void onItemSelected(DialogBuilder dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        startDialChoice(activity, consultId, studentId, outId, studentMobile, parentMobile);
                        break;
                    case 1:
                        dialog.dismiss();
                        dialMobile(activity, studentMobile, parentMobile);
                        break;
                }
            }
        });

    }

    /**
     * 录音拨打，student 和 parent 对话框选择的实现
     */
    public static void startDialChoice(final FragmentActivity activity, final long consultId, final long studentId, final String originId, String studentMobile, String parentMobile) {
        if (activity == null) {
            return;
        }
        // The int passed to launchCallRecord selects the number: 0 for the student and 1 for the
        // parent, the same order as the two-item dialog below.
        if (!TextUtils.isEmpty(studentMobile) && TextUtils.isEmpty(parentMobile)) {
            launchCallRecord(activity, consultId, studentId, originId, 0);
        } else if (TextUtils.isEmpty(studentMobile) && !TextUtils.isEmpty(parentMobile)) {
            launchCallRecord(activity, consultId, studentId, originId, 1);
        } else if (!TextUtils.isEmpty(studentMobile) && !TextUtils.isEmpty(parentMobile)) {
            final String[] items = new String[]{
                    String.format(activity.getString(R.string.txc_third_student_mobile), studentMobile),
                    String.format(activity.getString(R.string.txc_third_parent_mobile), parentMobile)
            };
            DialogBuilder.showListDialog(activity, activity.getString(R.string.txc_third_please_choose_mobile), items, new DialogBuilder.OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogBuilder dialog, int which) {
                    dialog.dismiss();
                    // Dialog index 0 is the student entry, so it maps to type 0; anything else
                    // maps to 1.
                    int type = which == 0 ? 0 : 1;
                    launchCallRecord(activity, consultId, studentId, originId, type);
                }
            });

        } else {
            // With both numbers empty, a recorded call is still launched with type 0, unlike
            // dialMobile, which shows a toast in that case.
            launchCallRecord(activity, consultId, studentId, originId, 0);
        }
    }

    /**
     * 原生拨打，student 和 parent 对话框选择的实现
     */
    public static void dialMobile(final Activity activity, final String studentMobile, final String parentMobile) {
        if (activity == null) {
            return;
        }
        // Mirrors startDialChoice, but passes the chosen number string itself to PhoneDialer
        // instead of a type index.
        if (!TextUtils.isEmpty(studentMobile) && TextUtils.isEmpty(parentMobile)) {
            PhoneDialer.dial(activity, studentMobile);
        } else if (TextUtils.isEmpty(studentMobile) && !TextUtils.isEmpty(parentMobile)) {
            PhoneDialer.dial(activity, parentMobile);
        } else if (!TextUtils.isEmpty(studentMobile) && !TextUtils.isEmpty(parentMobile)) {
            final String[] items = new String[]{
                    String.format(activity.getString(R.string.txc_third_student_mobile), studentMobile),
                    String.format(activity.getString(R.string.txc_third_parent_mobile), parentMobile)
            };

            DialogBuilder.showListDialog(activity, activity.getString(R.string.txc_third_please_choose_mobile), items, new DialogBuilder.OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogBuilder dialog, int which) {
                    dialog.dismiss();
                    // Index 0 is the formatted student entry, so it dials studentMobile; any other
                    // index dials parentMobile.
                    PhoneDialer.dial(activity, which == 0 ? studentMobile : parentMobile);
                }
            });
        } else {
            // Reached only when both numbers are empty; a toast replaces any dialing.
            ToastHelper.showResId(activity, R.string.txc_have_not_add_student_mobile);
        }
    }

    /**
     * 启动拨号
     */
    public static void launchCallRecord(FragmentActivity activity, long consultId, long studentId, String originId, int type) {
        if (activity == null) {
            return;
        }
        // A positive consultId wins, and studentId is then replaced by -1; for example, consultId
        // 5 with studentId 9 starts a lead call for 5 only. If neither id is positive, nothing is
        // launched.
        if (consultId > 0) { //线索拨打
            ThirdDialUtil.startThirdDial(activity, consultId, -1L, originId, type);
        } else if (studentId > 0) { //学员拨打
            ThirdDialUtil.startThirdDial(activity, -1L, studentId, originId, type);
        }
    }
}
