/*
 * Builds or edits one introduction post, whose data lives in the detail model held by the
 * IntroduceManager singleton. The activity keeps its own `model` field pointing at that same
 * object, and `refreshViews` re-reads it from the manager and copies it into the views. In
 * onCreate the post is taken from saved state, fetched by id, loaded from the article manager's
 * draft, or created new with a template id. Text watchers and the two date pickers write edits
 * into the model and call `saveLocal`. A picked image is compressed and uploaded, and the gift
 * list comes back as JSON from the gift screen. Publish validates and submits the post, then opens
 * the preview; an OK result from the preview closes this screen.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceGiftModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.BaseActivity;
import unnamed.BaseVoteCallback;
import unnamed.DateTimePickerDialog;
import unnamed.FileUploadManager;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.ImagePickerHelper;
import unnamed.IntroduceManager;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.ChunkedLogger;
import unnamed.ManagerHolder;
import unnamed.RequestError;
import unnamed.ApiResult;
import unnamed.ServiceCallback;
import unnamed.ApiRegistry;
import unnamed.DateValue;
import unnamed.ToastHelper;

/**
 * 介绍帖 制作 activity
 */

public class TXMIntroduceMakingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the three screens this activity launches; onActivityResult uses them to
     * tell the results apart.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1001;
    private static final int REQUEST_CODE_PREVIEW = 1002;
    private static final int REQUEST_CODE_SET_GIFTS = 1003;

    /**
     * Holds the image compression subscription so onDestroy can cancel it if it is still running.
     */
    private Subscription subscription;

    private EditText titleEditText;
    private EditText subTitleEditText;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView giftView;
    private DateTimePickerDialog startTimePicker;
    private DateTimePickerDialog endTimePicker;
    private LinearLayout addImageLayout;
    private CommonImageView topImageView;
    private EditText detailEditText;

    /**
     * Null until a detail is loaded. After `refreshViews` it is the same instance as the manager's
     * detail, so writes here also change what `saveLocal`, `validate` and `submit` see.
     */
    private TXMIntroduceDetailModel model;

    private FileUploadManager fileUploader = ApiRegistry.getInstance().getSecondaryApi();
    /**
     * Passed as the tag of each image upload; onDestroy sets it to null.
     */
    private Object uploadTag = new Object();

    /**
     * Opens an existing post. onCreate treats an id of 0 as no id, so passing 0 starts a new,
     * empty post instead.
     */
    public static void start(Context from, long partyId) {
        Intent intent = new Intent(from, TXMIntroduceMakingActivity.class);
        intent.putExtra("introduce_id", partyId);
        from.startActivity(intent);
    }

    /**
     * 新建时带template_id
     *
     * @param templateId 模板id
     */
    public static void startForResult(Activity from, int requestCode, long templateId) {
        Intent intent = new Intent(from, TXMIntroduceMakingActivity.class);
        intent.putExtra("template_id", templateId);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Reopens the saved draft. The flag is only read when no `introduce_id` extra is present.
     */
    public static void startFromDraft(Context from) {
        Intent intent = new Intent(from, TXMIntroduceMakingActivity.class);
        intent.putExtra("from_draft", true);
        from.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_introduce_making);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        setTitleText(getString(R.string.txm_introduce_make));
        setRightButton(getString(R.string.txm_publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        titleEditText = (EditText) findViewById(R.id.et_name);
        subTitleEditText = (EditText) findViewById(R.id.et_sub_name);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        giftView = (TextView) findViewById(R.id.tv_set_gift);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        addImageLayout = (LinearLayout) findViewById(R.id.rl_add_image);
        topImageView = (CommonImageView) findViewById(R.id.iv_image);

        detailEditText = (EditText) findViewById(R.id.et_detail);

        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The guard saves only on a real change. If the title is null and the field is
                // empty, the empty string is not written over the null. Text equal to the stored
                // title, such as text just set by `refreshViews`, also triggers no save.
                String name = titleEditText.getText().toString().trim();
                if (model != null && (!TextUtils.isEmpty(name) || model.title != null)
                        && !name.equals(model.title)) {
                    model.title = name;
                    IntroduceManager.getInstance().saveLocal();
                }
            }
        });

        subTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same guard as the title watcher, applied to the subtitle.
                String note = subTitleEditText.getText().toString().trim();
                if (model != null && (!TextUtils.isEmpty(note) || model.subTitle != null)
                        && !note.equals(model.subTitle)) {
                    model.subTitle = note;
                    IntroduceManager.getInstance().saveLocal();
                }
            }
        });

        detailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same guard as the title watcher, applied to the detail text.
                String intro = detailEditText.getText().toString().trim();
                if (model != null && (!TextUtils.isEmpty(intro) || model.detail != null)
                        && !intro.equals(model.detail)) {
                    model.detail = intro;
                    IntroduceManager.getInstance().saveLocal();
                }
            }
        });

        addImageLayout.setOnClickListener(this);
        giftView.setOnClickListener(this);

        // Both pickers share one minimum date, computed once when the screen is created: now plus
        // 15 + 60 minutes, which is 4,500,000 ms, or 75 minutes ahead.
        Date now = new Date();
        final Date date = new Date();
        date.setTime(now.getTime() + 15 * 60 * 1000 + 60 * 60 * 1000);
        startTimePicker = new DateTimePickerDialog();
        startTimePicker.setMinDate(date);
        startTimePicker.setCancelable(true);
        startTimePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date date) {
                // The start time is rebuilt and saved only when the chosen date differs from the
                // stored one; choosing the same moment again does nothing.
                if (model.startTime == null || !model.startTime.getDate().equals(date)) {
                    model.startTime = new DateValue(date);
                    startTimeView.setText(model.startTime.getDisplayText());
                    IntroduceManager.getInstance().saveLocal();
                }
            }
        });

        endTimePicker = new DateTimePickerDialog();
        endTimePicker.setMinDate(date);
        endTimePicker.setCancelable(true);
        endTimePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date date) {
                // Same change check as the start picker, applied to the end time.
                if (model.endTime == null || !model.endTime.getDate().equals(date)) {
                    model.endTime = new DateValue(date);
                    endTimeView.setText(model.endTime.getDisplayText());
                    IntroduceManager.getInstance().saveLocal();
                }
            }
        });

        // Restoring after recreation. The local `model` shadows the field, so the field is set
        // only through `refreshViews`. If the saved model is null, the field stays null and clicks
        // are ignored.
        if (savedInstanceState != null) {
            ChunkedLogger.debug("TXMIntroduceMakingActivity", "onCreate has savedInstanceState");

            TXMIntroduceDetailModel model = (TXMIntroduceDetailModel) savedInstanceState.getSerializable("save_model");
            IntroduceManager.getInstance().setDetail(model);
            if (model != null) {
                refreshViews();
            }
        } else {
            // A missing extra reads as 0, which takes the local path: a draft or a new post.
            long id = getIntent().getLongExtra("introduce_id", 0);
            if (id == 0) {
                TXMIntroduceDetailModel detailModel;
                // The draft flag wins over `template_id`; a draft keeps whatever template id it
                // already has.
                if (getIntent().getBooleanExtra("from_draft", false)) {
                    detailModel = ManagerHolder.getInstance().getArticleManager().getDraft();
                } else {
                    detailModel = new TXMIntroduceDetailModel();
                    detailModel.templateId = getIntent().getLongExtra("template_id", 0);
                }
                // The new model is registered with the manager before `refreshViews`, because
                // `refreshViews` reads the model back from the manager.
                IntroduceManager.getInstance().setDetail(detailModel);
                model = detailModel;
                refreshViews();
            } else {
                // Remote load. `model` stays null until the fetch succeeds, so the text watchers
                // and click handlers do nothing while the loading dialog is shown.
                LoadingDialog.show(this);
                IntroduceManager.getInstance().fetchDetail(this, id,
                        new BaseVoteCallback.ModelCallback<TXMIntroduceDetailModel>() {
                            @Override
                            public void onSuccess(ApiResult meta, final TXMIntroduceDetailModel model, Object o) {
                                // The callback can arrive after the activity is gone; touching the
                                // dialog or views then is skipped.
                                if (!isAlive()) {
                                    return;
                                }
                                LoadingDialog.dismiss();
                                // A non-zero code means the post could not be loaded, so the
                                // message is shown and the screen closes rather than editing an
                                // empty model.
                                if (meta.code == 0) {
                                    IntroduceManager.getInstance().setDetail(model);
                                    refreshViews();
                                } else {
                                    ToastHelper.showText(TXMIntroduceMakingActivity.this, meta.msg);
                                    finish();
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Dropping the tag after destruction; the upload callbacks also check `isAlive` before
        // touching views.
        uploadTag = null;
    }

    /**
     * Re-syncs `model` from the manager, then fills the views. Empty or null fields leave the
     * current view text as it is, so nothing is cleared.
     */
    private void refreshViews() {
        model = IntroduceManager.getInstance().getDetail();

        if (!TextUtils.isEmpty(model.title)) {
            titleEditText.setText(model.title);
        }

        if (!TextUtils.isEmpty(model.subTitle)) {
            subTitleEditText.setText(model.subTitle);
        }

        if (!StringUtils.isEmpty(model.topPic)) {
            // The image is requested at screen width, with height equal to width divided by the
            // view's aspect ratio. For example, a 1080-pixel-wide screen with a ratio of 1.5 gives
            // 1080 / 1.5 = 720.
            int screenWidth = DisplayUtils.getScreenWidthPixels(this);
            ImageOptions options = ImageOptionsFactory.solidColorOptions();
            options.setImageSize(new ImageOptions.ImageSize(screenWidth,
                    (int) (screenWidth / topImageView.getAspectRatio())));
            ImageLoader.displayImage(model.topPic, topImageView, options);
        }

        if (model.startTime != null) {
            startTimeView.setText(model.startTime.getDisplayText());
        }

        if (model.endTime != null) {
            endTimeView.setText(model.endTime.getDisplayText());
        }

        if (!TextUtils.isEmpty(model.detail)) {
            detailEditText.setText(model.detail);
        }

        // The gift hint is formatted with the gift count, using 0 when there is no model or no
        // list.
        giftView.setText(String.format(getString(R.string.txm_introduce_set_gift_hint), model != null ? model.gifts != null ? model.gifts.size() : 0 : 0));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ChunkedLogger.debug("TXMIntroduceMakingActivity", "onSaveInstanceState");

        // Saves the manager's detail rather than the field, which may still be null. onCreate
        // reads it back under the same key.
        outState.putSerializable("save_model", IntroduceManager.getInstance().getDetail());

        super.onSaveInstanceState(outState);
    }

    /**
     * Runs the manager's validation before any network call; nothing is submitted when it fails.
     */
    private void publish() {
        hideKeyboard();
        if (IntroduceManager.getInstance().validate(this)) {
            LoadingDialog.show(this);
            IntroduceManager.getInstance().submit(this, new BaseVoteCallback.ModelCallback<TXMIntroduceDetailModel>() {
                @Override
                public void onSuccess(ApiResult meta, TXMIntroduceDetailModel model, Object o) {
                    if (!isAlive()) {
                        return;
                    }
                    LoadingDialog.dismiss();
                    // On success with a returned post: notify the article manager, open the
                    // preview, store the new id, and clear the draft. A success with no model does
                    // nothing further.
                    if (meta.code == 0) {
                        if (model != null) {
                            ManagerHolder.getInstance().getArticleManager().postStatus(-1);
                            TXMIntroducePreviewActivity.start(TXMIntroduceMakingActivity.this, TXMIntroduceMakingActivity.REQUEST_CODE_PREVIEW,
                                    model.id, model.url, model.title);

                            // If this screen has a model, only the server-assigned id is copied
                            // into it; otherwise the returned model becomes the manager's detail.
                            if (TXMIntroduceMakingActivity.this.model != null) {
                                TXMIntroduceMakingActivity.this.model.id = model.id;
                            } else {
                                IntroduceManager.getInstance().setDetail(model);
                            }
                            ManagerHolder.getInstance().getArticleManager().clearDraft();
                        }
                    } else {
                        ToastHelper.showText(TXMIntroduceMakingActivity.this, meta.msg);
                    }
                }
            });
        }
    }

    public void hideKeyboard() {
        InputMethodUtils.hideSoftInput(this);
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored until a model is loaded. This is also what keeps the pickers'
        // listeners from being reached before then.
        if (model == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_add_image) {
            // The image picker crops to a 16:9 ratio.
            ImagePickerHelper.pickCroppedImage(this, 16.0f, 9.0f, REQUEST_CODE_PICK_IMAGE);
        } else if (id == R.id.tv_set_gift) {
            List<TXMIntroduceGiftModel> gifts = model.gifts;
            // A null or empty gift list is sent as null rather than as an empty JSON array.
            if (gifts == null || gifts.size() == 0) {
                TXMIntroduceSetGiftsActivity.start(this, REQUEST_CODE_SET_GIFTS, null);
            } else {
                TXMIntroduceSetGiftsActivity.start(this, REQUEST_CODE_SET_GIFTS, JsonUtils.toJson(gifts));
            }
        } else if (id == R.id.tv_start_time) {
            // Preselects the stored time when one exists; otherwise the picker uses its own
            // default.
            if (model.startTime != null) {
                startTimePicker.setSelectedDate(model.startTime.getDate());
            }
            startTimePicker.show(getFragmentManager(), "start");
        } else if (id == R.id.tv_end_time) {
            if (model.endTime != null) {
                endTimePicker.setSelectedDate(model.endTime.getDate());
            }
            endTimePicker.show(getFragmentManager(), "end");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // A cancelled pick or an empty result returns before the loading dialog is
                    // shown.
                    ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                    if (images == null || images.isEmpty()) {
                        return;
                    }
                    LoadingDialog.show(this);
                    // Only the first picked image is used. It is compressed, and the compressed
                    // file is then uploaded.
                    subscription = ImageCompressor.compressImageLarge(this, images.get(0))
                            .subscribe(new Action1<TXImageModel>() {
                                @Override
                                public void call(TXImageModel model) {
                                    // The lambda parameters named `model` shadow the field, which
                                    // is why the field is reached through
                                    // `TXMIntroduceMakingActivity.this.model`.
                                    fileUploader.uploadImageWithParams(uploadTag, null,
                                            model.getFilePath(),
                                            new ServiceCallback<TXFileUploadModel>() {
                                                @Override
                                                public void onSuccess(ApiResult meta, TXFileUploadModel model, Object o) {
                                                    if (!isAlive()) {
                                                        return;
                                                    }
                                                    LoadingDialog.dismiss();
                                                    // The returned file URL becomes the top picture. A
                                                    // success without a body only dismisses the dialog.
                                                    if (model != null) {
                                                        TXMIntroduceMakingActivity.this.model.topPic = model.fileUrl;
                                                        ImageLoader.displayImage(TXMIntroduceMakingActivity.this.model.topPic,
                                                                topImageView, ImageOptionsFactory.solidColorOptions());
                                                    }
                                                }

                                                @Override
                                                public void onError(RequestError error, Object o) {
                                                    if (!isAlive()) {
                                                        return;
                                                    }
                                                    LoadingDialog.dismiss();
                                                    ToastHelper.showText(TXMIntroduceMakingActivity.this, error.msg);
                                                }
                                            }, null);
                                }
                            });
                }
                break;
            case REQUEST_CODE_PREVIEW:
                // An OK result from the preview, reached after a successful publish, closes the
                // editor as well.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case REQUEST_CODE_SET_GIFTS:
                if (resultCode == RESULT_OK) {
                    // The gift screen returns the whole list as JSON under `content`, and it
                    // replaces the model's list. A null parse result is shown as 0 gifts.
                    List<TXMIntroduceGiftModel> gifts = JsonUtils.fromJson(data.getStringExtra("content"),
                            new TypeToken<List<TXMIntroduceGiftModel>>() {
                            });
                    model.gifts = gifts;
                    giftView.setText(String.format(getString(R.string.txm_introduce_set_gift_hint), model.gifts == null ? 0 : model.gifts.size()));
                }
                break;
            default:
                break;
        }
    }
}
