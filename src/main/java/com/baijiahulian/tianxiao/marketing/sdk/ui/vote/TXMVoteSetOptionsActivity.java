/*
 * Edits one vote option (its name, introduction and picture) and returns it to the calling
 * fragment. startAdd launches with no extras, and startEdit passes the option and its list
 * position; populateData checks for the model to choose add or edit mode. Edits go into
 * editingModel. The picture is picked, cropped square, compressed and uploaded, and only its
 * resulting url is stored. Saving checks the name against the options held by VoteManager, then
 * returns the model, plus the position when editing, through setResult.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteConfigModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.FileUploadManager;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.ApiRegistry;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.VoteManager;

public class TXMVoteSetOptionsActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEditText;
    private CommonImageView prizeImageView;
    private EditText introductionEditText;

    /**
     * Stays -1 in add mode; only edit mode sets it from the intent.
     */
    private int position = -1;
    private boolean isNewPrize;
    /**
     * The model being filled in. In edit mode it starts as originalModel.clone(), and save
     * compares it with originalModel to decide whether an edit is reported.
     */
    private TXMVoteConfigModel editingModel;
    private TXMVoteConfigModel originalModel;
    private FileUploadManager uploadService;
    /**
     * Held so onDestroy can unsubscribe from an image compression that is still running.
     */
    private Subscription imageSubscription;
    /**
     * Passed with each upload request and set to null in onDestroy.
     */
    private Object uploadTag = new Object();

    public static void startAdd(BaseFragment fragment, int requestCode) {
        Intent i = new Intent(fragment.getContext(), TXMVoteSetOptionsActivity.class);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * The position travels in the intent and comes back unchanged in the result alongside the
     * edited model.
     */
    public static void startEdit(BaseFragment fragment, int requestCode, int position, TXMVoteConfigModel model) {
        Intent i = new Intent(fragment.getContext(), TXMVoteSetOptionsActivity.class);
        i.putExtra("intent_model", model);
        i.putExtra("intent_position", position);

        fragment.startActivityForResult(i, requestCode);
    }

    public TXMVoteSetOptionsActivity() {
        uploadService = ApiRegistry.getInstance().getSecondaryApi();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_vote_set_prize);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameEditText = (EditText) findViewById(R.id.et_name);
        prizeImageView = (CommonImageView) findViewById(R.id.iv_image);
        introductionEditText = (EditText) findViewById(R.id.et_introduce);
        findViewById(R.id.rl_add_image).setOnClickListener(this);

        populateData();
    }

    private void populateData() {
        // A null extra marks add mode, since startAdd never sets it.
        originalModel = (TXMVoteConfigModel) getIntent().getSerializableExtra("intent_model");
        editingModel = new TXMVoteConfigModel();
        if (originalModel == null) {
            setTitleText(getString(R.string.txm_vote_add_prize));
            isNewPrize = true;
        } else {
            editingModel = originalModel.clone();
            setTitleText(getString(R.string.txm_vote_mod_prize));
            isNewPrize = false;
            // The default of 0 applies only if startEdit's position extra is missing.
            position = getIntent().getIntExtra("intent_position", 0);
            nameEditText.setText(editingModel.name);
            introductionEditText.setText(editingModel.introduction);
            if (!TextUtils.isEmpty(editingModel.picUrl)) {
                int width = DisplayUtils.getScreenWidthPixels(this);
                ImageOptions options = ImageOptionsFactory.solidColorOptions();
                // The preview is requested at screen width, with the height taken from the view's
                // aspect ratio; e.g. 1080 px wide at a ratio of 1.5 gives 1080 / 1.5 = 720 px.
                options.setImageSize(new ImageOptions.ImageSize(width, (int) (width / prizeImageView.getAspectRatio())));
                ImageLoader.displayImage(editingModel.picUrl, prizeImageView, options);
            }
        }

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        hideKeyboard(TXMVoteSetOptionsActivity.this);

        // Trimmed, so input of only spaces counts as empty, and leading or trailing spaces in the
        // input do not affect the duplicate comparison.
        String name = nameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(TXMVoteSetOptionsActivity.this, getString(R.string.txm_vote_prize_name_empty));
            return;
        } else {
            //校验是否有奖品名称重复
            TXMVoteDetailModel detailModel = VoteManager.getInstance().getDetail();
            // Without a detail model in VoteManager, the duplicate check is skipped.
            if (detailModel != null) {
                if (detailModel.voteOptions.size() > 0 ){
                    for (int i = 0; i < detailModel.voteOptions.size(); i++) {
                        // The comparison is exact and case-sensitive. The first match aborts save
                        // with a toast and leaves the screen open.
                        if (detailModel.voteOptions.get(i).name.equals(name)) {
                            ToastHelper.showText(TXMVoteSetOptionsActivity.this, getString(R.string.txm_vote_prize_name_duplicate));
                            return;
                        }
                    }
                }
            }
        }
        editingModel.name = name;
        editingModel.introduction = introductionEditText.getText().toString().trim();
        Intent result = new Intent();
        // New options are returned with RESULT_OK whether or not anything was entered beyond the
        // name.
        if (isNewPrize) {
            result.putExtra("intent_model", editingModel);
            setResult(Activity.RESULT_OK, result);
        } else if (hasChanged()) {
            result.putExtra("intent_model", editingModel);
            result.putExtra("intent_position", position);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }

    private boolean hasChanged() {
        return !editingModel.equals(originalModel);
    }

    private void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_image) {
            // Requests a 1:1 crop under request code 1001, which onActivityResult matches to
            // handle the picked image.
            ImagePickerHelper.pickCroppedImage(TXMVoteSetOptionsActivity.this, 1f, 1f, 1001);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending compression, so no upload is started after the activity is destroyed.
        if (imageSubscription != null && !imageSubscription.isUnsubscribed())
            imageSubscription.unsubscribe();
        uploadTag = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 is handled; any other code falls through the switch.
        switch (requestCode) {
            case 1001: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<TXImageModel> models = ImagePickerHelper.getPickedImages(data);
                    // An empty or missing selection breaks out before the loading dialog appears,
                    // so there is nothing to dismiss.
                    if (models == null || models.isEmpty())
                        break;
                    LoadingDialog.show(TXMVoteSetOptionsActivity.this);
                    // Only the first picked image is compressed. The raw Action1 receives the
                    // result as an Object, which is why the cast and the unchecked suppression are
                    // needed.
                    imageSubscription = ImageCompressor.compressImageLarge(TXMVoteSetOptionsActivity.this, models.get(0))
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    uploadImage((TXImageModel) o);
                                }

                                void uploadImage(TXImageModel model) {
                                    uploadService.uploadImageWithParams(uploadTag, null, model.getFilePath()
                                            , new ServiceCallback<TXFileUploadModel>() {
                                                @Override
                                                public void onSuccess(ApiError error, TXFileUploadModel model, Object extra) {
                                                    LoadingDialog.dismiss();
                                                    // A null upload model dismisses the dialog but
                                                    // leaves picUrl and the preview unchanged.
                                                    if (model != null) {
                                                        editingModel.picUrl = model.fileUrl;
                                                        ImageLoader.displayImage(editingModel.picUrl, prizeImageView, ImageOptionsFactory.solidColorOptions());
                                                    }
                                                }

                                                @Override
                                                public void onError(ApiError2 error, Object extra) {
                                                    LoadingDialog.dismiss();
                                                    // A failed upload keeps any earlier picUrl, so save
                                                    // still returns the previous picture.
                                                    ToastHelper.showText(TXMVoteSetOptionsActivity.this, error.message);
                                                }
                                            }, null);
                                }
                            });
                }
                break;
            }
        }
    }

}
