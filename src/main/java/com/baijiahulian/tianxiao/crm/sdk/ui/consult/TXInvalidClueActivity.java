/*
 * Marks a consulter's clue as invalid, with a written reason. `start` passes the consulter id,
 * name and logo URL. `onCreate` shows the name and logo, keeps a character counter in step with
 * the reason field, and puts a submit button in the title bar. `submit` rejects a blank reason,
 * then calls `updateConsultFlag` with `false` and the trimmed reason. On success it shows a toast,
 * sets `RESULT_OK` and closes. On failure it shows the server's message and stays open, so the
 * user can retry.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.RequestError;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

/**
 * 标记无效线索页面
 */
public class TXInvalidClueActivity extends BaseActivity {

    /**
     * Extra keys that `start` writes and `onCreate` reads. Both sides must use the same strings.
     */
    private static String KEY_CONSULTER_ID = "consulterId";
    private static String KEY_NAME = "name";
    private static String KEY_LOGO_URL = "logoUrl";

    private CommonImageView logoView;
    private TextView nameView;
    private EditText reasonEdit;
    private TextView countView;

    private CrmConsultService consultService = DataServiceManager.getInstance().getTodoService();
    /**
     * Id of the consulter sent to the server. It is 0 when the caller passed no id.
     */
    private long consulterId;

    /**
     * Refreshes the counter after each edit. `beforeTextChanged` and `onTextChanged` do nothing.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the raw length, spaces included. For example, "  ab " shows 5 even though 3
            // is sent after trimming.
            countView.setText(String.format(getString(R.string.txc_incalid_clue_count), s.length()));
        }
    };

    public static void start(Activity activity, long consulterId, String name, String logo, int requestCode) {
        Intent intent = new Intent(activity, TXInvalidClueActivity.class);
        intent.putExtra(KEY_CONSULTER_ID, consulterId);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_LOGO_URL, logo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txc_activity_invalid_clue);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.txc_incalid_clue_title));
        initTitleBar();
        setRightButton(getString(R.string.txc_incalid_clue_submit_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        consulterId = getIntent().getLongExtra(KEY_CONSULTER_ID, 0);
        String name = getIntent().getStringExtra(KEY_NAME);
        String logo = getIntent().getStringExtra(KEY_LOGO_URL);
        logoView = (TXRoundImageView) findViewById(R.id.invalid_clue_logo);
        nameView = (TextView) findViewById(R.id.invalid_clue_name);
        reasonEdit = (EditText) findViewById(R.id.incalid_clue_reason);
        countView = (TextView) findViewById(R.id.txc_incalid_clue_count);
        // With no logo URL the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.displayImage(logo, logoView, ImageOptionsFactory.studentHeadOptions());
        }
        nameView.setText(name);
        // The watcher fires only on changes, so the counter is set to 0 here before any typing.
        countView.setText(String.format(getString(R.string.txc_incalid_clue_count), 0));
        reasonEdit.addTextChangedListener(textWatcher);
    }

    public void submit() {
        // A reason made only of spaces, such as "   ", trims to empty and is rejected before any
        // request is sent.
        if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
            ToastHelper.showResId(this, R.string.txc_incalid_clue_reason_empty);
            return;
        }
        LoadingDialog.show(this, getString(R.string.consult_progress_title));
        // The `false` argument is the flag value that marks this consulter invalid. The reason is
        // trimmed again here, so the text sent matches the text just checked.
        consultService.updateConsultFlag(this, consulterId, false, reasonEdit.getText().toString().trim(), new ServiceCallback<TXNullableDataModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXNullableDataModel data, Object addition) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showResId(TXInvalidClueActivity.this, R.string.invalid_clue_success);
                    // No data intent is returned. The caller only learns that the update
                    // succeeded.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(RequestError error, Object e) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXInvalidClueActivity.this, error.msg);
                }
            }
        }, null);
    }
}
