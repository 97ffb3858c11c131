/*
 * Hosts a share panel whose mode comes from the launch intent. A "channel" extra other than -1
 * opens that share channel directly with the serialized "content" extra. Otherwise it shows the
 * ShareContentModel from the "model" extra, or the model cached by ShareHelper. When neither gives
 * content text, it shows a LoadingDialog while ShareHelper loads a model through a
 * ShareContentCallback. As a ShareHelper.ShareListener, the activity closes itself when the share
 * UI is dismissed or finishes.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.ShareContentModel;

import unnamed.BaseActivity;
import unnamed.LoadingDialog;
import unnamed.ShareContentCallback;
import unnamed.ShareHelper;

public class ShareActivity extends BaseActivity implements ShareHelper.ShareListener {

    private final static String tag = ShareActivity.class.getSimpleName();

    public static void start(Context context, ShareContentModel model) {
        context.startActivity(createIntent(context, model));
    }

    public static Intent createIntent(Context context, ShareContentModel model) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("model", model);
        return intent;
    }

    @Override
    public String getTag() {
        return ShareActivity.tag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // start and createIntent put only the model extra, so intents built by them always read
        // channel as -1 and take the model path; content may be null on the channel path.
        int channel = getIntent().getIntExtra("channel", -1);
        ShareContentModel.ShareContent content = (ShareContentModel.ShareContent) getIntent().getSerializableExtra("content");
        ShareContentModel model = (ShareContentModel) getIntent().getSerializableExtra("model");
        if (channel == -1) {
            if (model == null) {
                model = ShareHelper.getCachedModel();
                if (model == null || model.data == null || TextUtils.isEmpty(model.data.content)) {
                    // no usable cached content: load it while a dialog is shown
                    LoadingDialog dialog = LoadingDialog.newInstance();
                    dialog.show(getSupportFragmentManager(), tag);
                    ShareHelper.loadShareModel(this, new ShareContentCallback(this, dialog));
                } else {
                    ShareHelper.showShareModel(this, R.id.share_fl, model);
                }
            } else {
                ShareHelper.showShareModel(this, R.id.share_fl, model);
            }
        } else {
            ShareHelper.showShareChannel(this, R.id.share_fl, channel, 1, content);
        }
    }

    @Override
    public void onShareDismiss() {
        finish();
    }

    /**
     * The success flag is not consulted: dismissal and completion both close the activity the same
     * way.
     */
    @Override
    public void onShareFinish(boolean success) {
        finish();
    }
}
