/*
 * Lets the user choose how group-message recipients are picked: a student/course dialog, or WeChat
 * fans after a bind-info check. The last choice is stored in `PrefManager` under the key
 * `TXCGroupMessageChoiceResult`, and it preselects only the path that matches its type. Type 1
 * refills the dialog's maps, and type 2 passes the saved fan map to the fan picker. When either
 * picker returns `RESULT_OK`, `onActivityResult` saves a new choice of type 1 or 2, sets an OK
 * result and finishes. The caller then reads the selection from prefs rather than from the result
 * intent.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCGroupMessageChoiceResult;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinBindInfoModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.DataServiceManager;
import unnamed.HttpCall;
import unnamed.LoadingDialog;
import unnamed.ModuleFacade;
import unnamed.PrefManager;
import unnamed.ToastHelper;
import unnamed.WeixinRepository;

import unnamed.RequestHandle;
/**
 * 群发消息，设定接收方的方式选择
 */
public class TXCGroupMessageChoiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so that `onDestroy` can cancel a bind-info request that is still pending.
     */
    private RequestHandle request;
    /**
     * The WeChat service is fetched once, when the activity instance is constructed.
     */
    private WeixinRepository service = DataServiceManager.getInstance().getWeixinService();

    private final static String TAG = TXCGroupMessageChoiceActivity.class.getSimpleName();

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_group_message);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleText(getString(R.string.txe_group_msg_receive_choice_title));
        findViewById(R.id.enroll_fast_charge_rl).setOnClickListener(this);
        findViewById(R.id.enroll_fast_enroll_rl).setOnClickListener(this);
    }

    public static void start(Context context, int requestCode) {
        // The cast requires `context` to be an `Activity`; any other `Context` throws
        // `ClassCastException`. The result comes back to the caller's `onActivityResult` under
        // `requestCode`.
        Intent intent = new Intent(context, TXCGroupMessageChoiceActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.enroll_fast_charge_rl) {
            // Saved maps are restored only when the stored choice has type 1. A type-2 choice or
            // no saved choice opens the dialog empty. `onActivityResult` handles `requestCode` 1
            // as the return from this path.
            TXCGroupMessageChoiceResult choiceResult = PrefManager.getInstance().getModel("TXCGroupMessageChoiceResult", TXCGroupMessageChoiceResult.class);
            if (choiceResult != null && choiceResult.getType() == 1) {
                ModuleFacade.showMapDialog(this, choiceResult.getStudentMap(), choiceResult.getCourseMap(), 1);
            } else {
                ModuleFacade.showMapDialog(this, null, null, 1);
            }
        } else if (view.getId() == R.id.enroll_fast_enroll_rl) { //微信
            // The loading dialog stays up until the callback runs, and the callback only dismisses
            // it while the activity is still active.
            LoadingDialog.show(TXCGroupMessageChoiceActivity.this);
            request = this.service.getWeixinBindInfo(TXCGroupMessageChoiceActivity.this, new ApiCallbacks.ApiCallback<TXWeixinBindInfoModel>() {
                @Override
                public void onModelResult(ApiResult result, TXWeixinBindInfoModel entity, Object extra) {
                    // Skipping the callback once the activity is inactive avoids touching dialogs
                    // or showing toasts for a screen that has gone.
                    if (TXCGroupMessageChoiceActivity.this.isActive()) {
                        LoadingDialog.dismiss();
                        // A result code of 0 is treated as success. Any other code just shows the
                        // server's message and opens no picker.
                        if (0 == result.code) {
                            TXCGroupMessageChoiceActivity.this.onBindInfoLoaded(entity);
                        } else {
                            ToastHelper.showText(TXCGroupMessageChoiceActivity.this, result.message);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    //共享的公众号只弹出提示，其余进入微信粉丝选择
    private void onBindInfoLoaded(TXWeixinBindInfoModel entity) {
        // A null model does nothing further, because the loading dialog has already been
        // dismissed.
        if (null != entity) {
            // A shared account, whether bound or not, only gets an explanatory dialog and never
            // reaches the fan picker.
            if (entity.isSharedNoBind() || entity.isSharedBind()) {
                DialogBuilder.showSimpleDialog(this, null, getString(R.string.txc_wechat_shared_tip), getString(R.string.txc_got_it), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                });
            } else {
                //不是这两种状态就跳转到微信粉丝选择
                TXCGroupMessageChoiceResult choiceResult = PrefManager.getInstance().getModel("TXCGroupMessageChoiceResult", TXCGroupMessageChoiceResult.class);
                if (choiceResult != null && choiceResult.getType() == 2) {
                    Intent intent = new Intent(this, TXCWeixinFansChoiceActivity.class);
                    // The cast assumes the stored map is a `HashMap`, which `putExtra` can carry
                    // as a `Serializable`.
                    intent.putExtra("weixinfansMap", (HashMap) choiceResult.getWeixinfansMap());
                    // Request code 2 routes the picker's answer to the WeChat-fans branch of
                    // `onActivityResult`.
                    startActivityForResult(intent, 2);
                } else {
                    startActivityForResult(new Intent(this, TXCWeixinFansChoiceActivity.class), 2);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("resultCode = " + resultCode);
        // A cancelled or failed return leaves this screen open and the saved choice unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // `data` is assumed non-null whenever the result is OK.
            Bundle bundle = data.getExtras();
            if (1 == requestCode) {//最快捷方式回来的
                Map studentMap = (Map) bundle.get("studentMap");
                Map courseMap = (Map) bundle.get("courseMap");
                String choiceNameResult = bundle.getString("choiceNameResult");
                TXCGroupMessageChoiceResult groupMsg = new TXCGroupMessageChoiceResult();
                groupMsg.setType(1);//类型1表示快捷支付进来的
                groupMsg.setStudentMap(studentMap);
                groupMsg.setCourseMap(courseMap);
                groupMsg.setChoiceNameResult(choiceNameResult);
                // Saving under the same key overwrites the earlier choice of either type, so only
                // the most recent path is remembered.
                PrefManager.getInstance().putModel("TXCGroupMessageChoiceResult", groupMsg);
                Intent intent = new Intent();
                // The extra carries only the key name as a marker, and the caller is expected to
                // load the real choice from `PrefManager`.
                intent.putExtra("TXCGroupMessageChoiceResult", "TXCGroupMessageChoiceResult");
                setResult(Activity.RESULT_OK, intent);// 设置结果
            } else if (2 == requestCode) {
                Map weixinfansMap = (Map) bundle.get("weixinfansMap");
                String choiceNameResult = bundle.getString("choiceNameResult");
                TXCGroupMessageChoiceResult groupMsg = new TXCGroupMessageChoiceResult();
                groupMsg.setType(2);//类型2表示微信粉丝
                groupMsg.setWeixinfansMap(weixinfansMap);
                groupMsg.setChoiceNameResult(choiceNameResult);
                PrefManager.getInstance().putModel("TXCGroupMessageChoiceResult", groupMsg);
                Intent intent = new Intent();
                intent.putExtra("TXCGroupMessageChoiceResult", "TXCGroupMessageChoiceResult");
                setResult(Activity.RESULT_OK, intent);// 设置结果
            }
            // `finish` runs for any OK result, including request codes other than 1 or 2; those
            // finish without setting a result.
            finish();
        }
    }
}
