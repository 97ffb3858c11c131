/*
 * First step of the vote editor: edits name, limit count, description, header image, two display
 * toggles and participation mode on the TXMVoteDetailModel held by VoteManager. Each widget's
 * listener writes its change into that model and calls saveLocal, so edits persist as the user
 * types; fillViews loads the model into the views at the end of onViewCreated. The header image
 * goes through a 16:9 cropping picker, compression and upload, and the returned URL becomes
 * topPic. The right button re-reads every field, validates through VoteManager and advances only
 * when validation passes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class VoteMakingStepOneFragment extends VoteMakingStepFragment implements View.OnClickListener {

    private EditText nameEdit;
    private EditText countEdit;
    private EditText detailEdit;
    private CheckBox showHeadPicCheck;
    private CheckBox detailFoldCheck;
    private RadioGroup participateWayGroup;

    private RelativeLayout addImageLayout;
    private CommonImageView topImage;

    /**
     * Assigned in the instance initializer, so it is ready before any view callback.
     */
    private FileUploadManager uploader;
    /**
     * Passed as the first argument of each upload request and set to null in onDestroy.
     */
    private Object uploadLock;

    private TXMVoteDetailModel voteDetail;

    /**
     * Kept so onDestroy can unsubscribe the compress-then-upload chain.
     */
    private Subscription uploadSubscription;


    {
        uploader = ApiRegistry.getInstance().getSecondaryApi();
        uploadLock = new Object();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.txm_fragment_vote_making_step_one;
    }

    @Override
    protected String getTitleText() {
        // Fills the step number 1 into the localized format.
        return String.format(getString(R.string.txm_vote_making_x_step), 1);
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.txm_next_step);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameEdit = (EditText) view.findViewById(R.id.et_name);
        countEdit = (EditText) view.findViewById(R.id.et_participate_count);
        detailEdit = (EditText) view.findViewById(R.id.et_detail);
        addImageLayout = (RelativeLayout) view.findViewById(R.id.rl_add_image);
        topImage = (CommonImageView) view.findViewById(R.id.iv_image);
        showHeadPicCheck = (CheckBox) view.findViewById(R.id.cb_show_head_pic);
        detailFoldCheck = (CheckBox) view.findViewById(R.id.cb_detail_fold);
        participateWayGroup = (RadioGroup) view.findViewById(R.id.rg_participate_way);

        // These listeners read voteDetail, which fillViews assigns on its first line, so the
        // callbacks its setText and check calls trigger already see the model.
        participateWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any other id, such as -1 when the group is cleared, leaves isVotedByDay
                // unchanged but still saves.
                if (i == R.id.rg_participate_way_one) {
                    voteDetail.isVotedByDay = true;
                } else if (i == R.id.rg_participate_way_two) {
                    voteDetail.isVotedByDay = false;
                }
                VoteManager.getInstance().saveLocal();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String currentName = nameEdit.getText().toString().trim();

                // Saves only on a real change: empty text with no stored name, or text equal to
                // the stored name, returns, so refilling from the model usually ends here.
                if (TextUtils.isEmpty(currentName) && voteDetail.name == null) {
                    return;
                } else {
                    if (currentName.equals(voteDetail.name)) {
                        return;
                    }
                }
                voteDetail.name = currentName;
                VoteManager.getInstance().saveLocal();

            }
        });
        countEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s 编辑前的完整文字
                this.previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // edittext 编辑后的完整文字 s
                selectionStart = countEdit.getSelectionStart(); // 添加之后的游标位置
                selectionEnd = countEdit.getSelectionEnd(); // 添加之后的游标位置

                try {
                    // The range check parses the text after this edit. A parse failure
                    // returns without storing anything.
                    int i = Integer.parseInt(s.toString().trim());
                    if (i < 1 || i > 100) {
                        Toast.makeText(activity, "请输入1-100之间数字", Toast.LENGTH_SHORT).show();

                        // Drops the character before the cursor, or the first one when the cursor
                        // is at the start. setText re-enters this watcher,
                        // and it moves the cursor to the start, so the saved position is restored
                        // afterwards.
                        int deleteStart = selectionStart > 0 ? selectionStart - 1 : 0;
                        // Example: typing 1 at the end of 10 gives 101; selectionStart is 3, so
                        // deleteStart is 2 and the range 2 to 3 is removed, leaving 10 with the
                        // cursor at 2.
                        s.delete(deleteStart, Math.max(selectionEnd, deleteStart + 1));
                        int tempSelection = deleteStart;
                        countEdit.setText(s);
                        countEdit.setSelection(tempSelection);

                        // The nested pass triggered by setText has already checked the reduced
                        // text and stored it if in range, so this outer pass stops.
                        return;
                    }
                } catch (Exception e) {
                    // Empty or non-numeric text lands here, so clearing the field leaves the
                    // stored count as it was; collectVoteDetail later stores 0 for it.
                    return;
                }

                String currentCount = countEdit.getText().toString().trim();

                if (TextUtils.isEmpty(currentCount) && voteDetail.wechatLimitCount == 0) {
                    return;
                } else {
                    // The check is by string form, so 05 differs from the stored 5 and is parsed
                    // and saved again.
                    if (currentCount.equals(String.valueOf(voteDetail.wechatLimitCount))) {
                        return;
                    }
                }

                try {
                    voteDetail.wechatLimitCount = Integer.parseInt(currentCount);
                } catch (NumberFormatException e) {
                    voteDetail.wechatLimitCount = 0;
                }
                VoteManager.getInstance().saveLocal();

            }


            //以下作用为，编辑countedittext后，光标在正确位置
            private CharSequence previousText;
            // These fields live on the watcher instance and persist between its callbacks.
            private int selectionStart;
            private int selectionEnd;

        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String currentContent = detailEdit.getText().toString().trim();

                // Same change check as the name field, against the stored content.
                if (TextUtils.isEmpty(currentContent) && voteDetail.content == null) {
                    return;
                } else {
                    if (currentContent.equals(voteDetail.content)) {
                        return;
                    }
                }

                voteDetail.content = currentContent;
                VoteManager.getInstance().saveLocal();

            }
        });
        // The listeners sit on the surrounding rows; onClick toggles the checkboxes from there.
        view.findViewById(R.id.ll_show_head_pic).setOnClickListener(this);
        view.findViewById(R.id.ll_detail_fold).setOnClickListener(this);
        addImageLayout.setOnClickListener(this);

        // Runs last so every view exists; its setText and check calls fire the watchers above.
        fillViews();
    }

    private void fillViews() {
        // The listeners and collectVoteDetail write to the object obtained here, then call
        // saveLocal.
        voteDetail = VoteManager.getInstance().getDetail();
        nameEdit.setText(voteDetail.name);
        // A stored 0 is treated as unset and leaves the field empty.
        if (voteDetail.wechatLimitCount != 0) {
            countEdit.setText(String.valueOf(voteDetail.wechatLimitCount));
        }
        if (!StringUtils.isEmpty(voteDetail.topPic)) {
            // Requests the image at screen width and a height from the view's aspect ratio, e.g.
            // 1080 px at 16:9 gives 1080 / 1.777 = 607 px.
            int screenWidth = DisplayUtils.getScreenWidthPixels(getContext());
            ImageOptions imageOptions = ImageOptionsFactory.solidColorOptions();
            ImageOptions.ImageSize imageSize = new ImageOptions.ImageSize(
                    screenWidth,
                    (int) (screenWidth / topImage.getAspectRatio())
            );
            imageOptions.setImageSize(imageSize);
            ImageLoader.displayImage(voteDetail.topPic, topImage, imageOptions);
        }
        detailEdit.setText(voteDetail.content);
        showHeadPicCheck.setChecked(voteDetail.isShowTopPic);
        detailFoldCheck.setChecked(voteDetail.detailFold);

        if (voteDetail.isVotedByDay) {
            participateWayGroup.check(R.id.rg_participate_way_one);
        } else {
            if (!voteDetail.isVotedByDay) {
                participateWayGroup.check(R.id.rg_participate_way_two);
            }
        }
    }

    @Override
    protected void onBackClicked() {
        // Back goes through proceedToNextStep, which hides the keyboard and then calls the
        // activity's goPrevious.
        proceedToNextStep();
    }

    @Override
    protected void onRightButtonClicked() {
        // Re-reads all widgets so the model matches the screen even where a watcher returned
        // early, for example a cleared count.
        hideKeyboard();
        collectVoteDetail();
        if (VoteManager.getInstance().validateBasics(getContext())) {
            saveStep();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ll_detail_fold) {
            // The row tap flips the checkbox, then copies its new state into the model.
            detailFoldCheck.setChecked(!detailFoldCheck.isChecked());
            voteDetail.detailFold = detailFoldCheck.isChecked();
            VoteManager.getInstance().saveLocal();

        } else if (id == R.id.ll_show_head_pic) {
            showHeadPicCheck.setChecked(!showHeadPicCheck.isChecked());
            voteDetail.isShowTopPic = showHeadPicCheck.isChecked();
            VoteManager.getInstance().saveLocal();

        } else if (id == R.id.rl_add_image) {
            // Asks for a 16:9 crop under request code 1001, which onActivityResult matches.
            ImagePickerHelper.pickCroppedImage(this, 16.0F, 9.0F, 1001);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending compression result from reaching uploadPicked after the
        // fragment is gone.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        uploadLock = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<TXImageModel> result = ImagePickerHelper.getPickedImages(data);
                    // A cancelled pick or empty result ends here before the loading dialog is
                    // shown.
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    // The dialog is dismissed only in the upload callbacks, on success or error.
                    LoadingDialog.show(activity);
                    // Only the first picked image is used.
                    TXImageModel model = result.get(0);
                    uploadSubscription = ImageCompressor.compressImageLarge(activity, model)
                            .subscribe(new Action1<TXImageModel>() {
                                @Override
                                public void call(TXImageModel model) {
                                    uploadPicked(model);
                                }

                                private void uploadPicked(TXImageModel model) {
                                    uploader.uploadImageWithParams(
                                            uploadLock,
                                            null,
                                            model.getFilePath(),
                                            new ServiceCallback<TXFileUploadModel>() {
                                                @Override
                                                public void onSuccess(ApiError apiError, TXFileUploadModel
                                                        txFileUploadModel, Object extra) {
                                                    LoadingDialog.dismiss();
                                                    // A null model leaves topPic and the image view as
                                                    // they were.
                                                    if (null != txFileUploadModel) {
                                                        voteDetail.topPic = txFileUploadModel.fileUrl;
                                                        ImageLoader.displayImage(
                                                                voteDetail.topPic,
                                                                topImage,
                                                                ImageOptionsFactory.solidColorOptions()
                                                        );
                                                    }
                                                }

                                                @Override
                                                public void onError(ApiError2 apiError2, Object extra) {
                                                    LoadingDialog.dismiss();
                                                    // The error's message is shown as a toast text.
                                                    ToastHelper.showText(activity, apiError2.message);
                                                }
                                            }, null
                                    );
                                }
                            });
                }
                break;
            }
        }
    }

    /**
     * Reads every widget in one pass; an empty or non-numeric count is stored as 0.
     */
    private void collectVoteDetail() {
        voteDetail.name = nameEdit.getText().toString().trim();

        String currentCount = countEdit.getText().toString().trim();
        try {
            voteDetail.wechatLimitCount = Integer.parseInt(currentCount);
        } catch (NumberFormatException e) {
            voteDetail.wechatLimitCount = 0;
        }
        voteDetail.content = detailEdit.getText().toString().trim();
        voteDetail.isShowTopPic = showHeadPicCheck.isChecked();
        voteDetail.detailFold = detailFoldCheck.isChecked();


        // With no button checked, isVotedByDay keeps its earlier value.
        if (participateWayGroup.getCheckedRadioButtonId() == R.id.rg_participate_way_one) {
            voteDetail.isVotedByDay = true;
        } else {
            if (participateWayGroup.getCheckedRadioButtonId() == R.id.rg_participate_way_two) {
                voteDetail.isVotedByDay = false;
            }
        }

        VoteManager.getInstance().saveLocal();
    }

}
