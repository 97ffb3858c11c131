package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCallUserInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCallConsultActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fills the call-consult screen with the caller's details, the length and record of the call and
 * the comments so far.
 */
public class CallConsultCallback implements TXDataService.ModelCallback<TXCallUserInfoModel> {
    private final TXCallConsultActivity activity;
    private final TXDialog dialog;

    public CallConsultCallback(TXCallConsultActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiError serviceResult, TXCallUserInfoModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L || model == null) {
            ToastHelper.showText(activity, serviceResult.msg);
            return;
        }
        TXCallConsultActivity.setContactName(activity, model.studentName);
        TXCallConsultActivity.getStudentNameView(activity).setText(model.studentName == null ? "" : model.studentName);
        TXCallConsultActivity.getMobileView(activity).setText(model.mobile == null ? "" : model.mobile);
        TXCallConsultActivity.getCallCountView(activity).setText(String.valueOf(model.callCount));
        TXCallConsultActivity.getLastCallTimeView(activity).setText(model.lastCallTime > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(model.lastCallTime)) : "");
        TXCallConsultActivity.getDurationView(activity).setText(model.duration + "秒");
        TXCallConsultActivity.getVoicePlayView(activity).setVisibility(
                TextUtils.isEmpty(model.callSoundUrl) ? View.GONE : View.VISIBLE);

        LinearLayout commentLayout = TXCallConsultActivity.getCommentLayout(activity);
        commentLayout.removeAllViews();
        TXCallConsultActivity.getComments(activity).clear();
        if (model.comments != null) {
            for (TXCCommentModel comment : model.comments) {
                if (comment == null) {
                    continue;
                }
                TXCallConsultActivity.getComments(activity).add(comment);
                TextView text = new TextView(activity);
                text.setText(comment.content == null ? "" : comment.content);
                commentLayout.addView(text);
            }
        }
    }
}
