/*
 * Edits one prize (name, quantity and image) for a calling fragment, which gets it back in
 * onActivityResult. With no "intent_model" extra it builds a new prize; with one it works on the
 * value from the model's clone() and remembers the list position. Choosing an image runs in order:
 * crop-pick, async compression, upload, then the uploaded url is stored on the working prize.
 * Saving checks the name and quantity and returns the prize. The title-bar back and the back key
 * return RESULT_CANCELED.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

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
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPrizeConfigModel;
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

/**
 * 设置奖品界面
 */

public class TXMLuckDrawSetPrizeActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit, quantityEdit;
    private CommonImageView imageView;
    /**
     * Obtained in the constructor so uploads can be made as soon as an image is picked.
     */
    private FileUploadManager uploader;
    /**
     * The running compression, unsubscribed in onDestroy.
     */
    private Subscription subscription;
    /**
     * originalPrize is the prize as received, or null for a new one; prize is the working copy
     * that gets the edits, and isModified compares the two.
     */
    private TXMPrizeConfigModel originalPrize, prize;
    private boolean isNewPrize;

    /**
     * Stays -1 for a new prize; set from the intent only when editing.
     */
    private int position = -1;
    /**
     * Passed to each upload call as its tag; cleared in onDestroy.
     */
    private Object uploadTag = new Object();


    public TXMLuckDrawSetPrizeActivity() {
        uploader = ApiRegistry.getInstance().getSecondaryApi();
    }

    /**
     * The result carries only "intent_model", with no position.
     */
    public static void startNew(BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TXMLuckDrawSetPrizeActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * The result repeats the position so the caller knows which entry to replace.
     */
    public static void startEdit(BaseFragment fragment, int requestCode, int position, TXMPrizeConfigModel model) {
        Intent intent = new Intent(fragment.getContext(), TXMLuckDrawSetPrizeActivity.class);
        intent.putExtra("intent_model", model);
        intent.putExtra("intent_position", position);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luck_draw_set_prize);
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameEdit = (EditText) findViewById(R.id.et_name);
        quantityEdit = (EditText) findViewById(R.id.et_quantity);
        imageView = (CommonImageView) findViewById(R.id.iv_image);
        findViewById(R.id.rl_add_image).setOnClickListener(this);
        loadPrize();
    }


    private void loadPrize() {
        originalPrize = (TXMPrizeConfigModel) getIntent().getSerializableExtra("intent_model");
        // Starts empty for a new prize and is replaced by the clone when editing.
        prize = new TXMPrizeConfigModel();
        if (originalPrize == null) {
            setTitle(getString(R.string.txm_luckdraw_add_prize));
            isNewPrize = true;
        } else {
            prize = originalPrize.clone();
            setTitle(getString(R.string.txm_luckdraw_mod_prize));
            isNewPrize = false;
            // Defaults to 0 if the extra is missing.
            position = getIntent().getIntExtra("intent_position", 0);

            nameEdit.setText(prize.name);
            quantityEdit.setText(String.valueOf(prize.countLimit));
            if (!TextUtils.isEmpty(prize.url)) {
                int width = DisplayUtils.getScreenWidthPixels(this);
                ImageOptions options = ImageOptionsFactory.solidColorOptions();
                // The preview is sized to screen width by a quarter of it, e.g. 1080 wide gives
                // 1080x270.
                options.setImageSize(new ImageOptions.ImageSize(width, width / 4));
                ImageLoader.displayImage(prize.url, imageView, options);
            }
        }

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });

        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePrize();
            }
        });
    }


    private void savePrize() {
        hideKeyboard(this);
        // Trimmed, so a name of only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(this, getString(R.string.txm_luckdraw_prize_name_empty));
            return;
        }

        // Stays 0 when parsing fails, so empty, non-numeric or out-of-int-range text all fail the
        // zero check below, e.g. "abc" gives 0 and the toast.
        int quantity = 0;
        try {
            quantity = Integer.parseInt(quantityEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            //do nothing
        }

        if (quantity == 0) {
            ToastHelper.showText(this, getString(R.string.txm_luckdraw_prize_count_empty));
            return;
        }

        // Written to the working prize only after both checks pass.
        prize.name = name;
        prize.countLimit = quantity;

        Intent intent = new Intent();
        // A new prize always returns RESULT_OK; an unchanged edit sets no result, so the caller
        // sees Android's default RESULT_CANCELED.
        if (isNewPrize) {
            intent.putExtra("intent_model", prize);
            setResult(Activity.RESULT_OK, intent);

        } else if (isModified()) {
            intent.putExtra("intent_model", prize);
            intent.putExtra("intent_position", position);
            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    private boolean isModified() {
        // Uses the model's equals, so what counts as "changed" depends on which fields that method
        // compares.
        return !prize.equals(originalPrize);
    }

    private void cancelEdit() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelEdit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a compression still in progress so its callback does not start an upload after the
        // activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        uploadTag = null;

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_image) {
            // Asks for a square crop; the result comes back under request code 1001.
            ImagePickerHelper.pickCroppedImage(this, 1.0F, 1.0F, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001: {
                if (resultCode == Activity.RESULT_OK) {

                    ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                    // Only the first picked image is used.
                    if (images != null && !images.isEmpty()) {
                        LoadingDialog.show(this);

                        subscription = ImageCompressor.compressImageAsync(this, 80, images.get(0), 800).subscribe(new Action1() {

                            @Override
                            public void call(Object o) {
                                // The raw Action1 delivers an Object, so it is cast to the
                                // compressed image model.
                                uploadImage((TXImageModel) o);
                            }

                            public void uploadImage(TXImageModel compressImage) {
                                // The upload is tagged with uploadTag and sends the compressed
                                // file's path.
                                uploader.uploadImageWithParams(uploadTag, null, compressImage.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
                                    @Override
                                    public void onSuccess(ApiError error, TXFileUploadModel data, Object o) {
                                        LoadingDialog.dismiss();
                                        // The dialog is closed in both outcomes; a null result
                                        // leaves the prize url and image unchanged.
                                        if (data != null) {
                                            prize.url = data.fileUrl;
                                            ImageLoader.displayImage(prize.url, imageView, ImageOptionsFactory.solidColorOptions());
                                        }
                                    }

                                    @Override
                                    public void onError(ApiError2 error, Object o) {
                                        // Shows the upload error; the prize keeps its previous
                                        // image.
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(TXMLuckDrawSetPrizeActivity.this, error.message);
                                    }
                                }, null);
                            }
                        });
                    }
                }
            }
            break;
        }
    }
}
