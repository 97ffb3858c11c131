/*
 * Screen for composing and sending a group message. Recipients come from a choice screen (request
 * 1), which returns only a ModelCacheManager key; the cached result fills the student, course or
 * fan key arrays and the receiver label. Images (request 1001) are compressed, uploaded and
 * inserted into contentView, and voice clips recorded in recordView are uploaded and inserted the
 * same way. The menu item opens a confirm dialog, then validateInput fills title and content, and
 * groupMsgService sends everything. The cached choice entry is removed on a successful send, on
 * the title-bar back button and on the first hardware back press. recordVisible keeps the recorder
 * panel, the voice checkbox and the keyboard in step.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCGroupMessageChoiceResult;
import com.baijiahulian.tianxiao.crm.sdk.uikit.TXCImageEditTextView;
import com.baijiahulian.tianxiao.crm.sdk.uikit.recorder.TXERecorderView;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CrmGroupMsgService;
import unnamed.DataServiceManager;
import unnamed.DialogBuilder;
import unnamed.FileUploadManager;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.ModelCacheManager;
import unnamed.RecordListener;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

public class TXCSendGroupMsgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXCSendGroupMsgActivity.class.getSimpleName();

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException; the caller
     * receives RESULT_OK only after a successful send.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, TXCSendGroupMsgActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    TextView receiveText;
    EditText titleEdit;
    TXCImageEditTextView contentView;
    ImageView selectPhotoView;
    CheckBox selectVoiceBox;
    LinearLayout bottomPanel;
    View personLayout;

    /**
     * Filled only in onActivityResult: choice type 1 sets student and course keys, and type 2 sets
     * fan keys; validateInput needs at least one non-empty array.
     */
    private Long[] studentKeys;
    private Long[] weixinFansKeys;
    private Long[] courseKeys;

    /**
     * title first holds the choice name set in onActivityResult; validateInput replaces it with
     * the trimmed title field text before the send reads it.
     */
    private String title;
    private String content;

    private Subscription imageSubscription;
    /**
     * Uploads both images and audio; fetched once when the activity is constructed.
     */
    private FileUploadManager messageSender = DataServiceManager.getInstance().getSettingsService();
    private CrmGroupMsgService groupMsgService = DataServiceManager.getInstance().getRosterService();
    /**
     * Passed as the first argument of each image upload and set to null in onDestroy.
     */
    private Object lock = new Object();
    private TXERecorderView recordView;
    /**
     * Says whether the recorder panel should be open; the delayed runnable in toggleVoiceRecorder
     * rechecks it before showing the panel.
     */
    private boolean recordVisible = false;
    /**
     * Built during construction on the main thread, so posted runnables run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txc_activity_group_msg);
        return true;
    }

    /**
     * ModelCacheManager key of the last recipient choice; null until a choice screen returns
     * RESULT_OK.
     */
    private String choiceResultKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTitleWithBack(getString(R.string.txc_group_msg_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the cached choice before leaving so the entry does not outlive this
                // screen.
                if (choiceResultKey != null) {
                    ModelCacheManager.getInstance().removeModel(choiceResultKey);
                }
                finish();
            }
        });
        initViews();

        // Single menu item with id 0; onMenuClick acts only on that id.
        BaseActivity.MenuItem menuItem = new BaseActivity.MenuItem();
        menuItem.id = 0;
        menuItem.type = 2;
        menuItem.title = getString(R.string.txe_group_msg_bar);
        super.setMenu(new BaseActivity.MenuItem[]{menuItem}, new MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object val) {
                switch (id) {
                    case 0:
                        DialogBuilder.createDialog(TXCSendGroupMsgActivity.this, null, getString(R.string.txe_group_msg_send_dialog_title),
                                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();
                                    }
                                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();
                                        // validateInput runs after the dialog closes; on failure
                                        // it has already shown a toast and nothing is sent.
                                        if (validateInput()) {
                                            LoadingDialog.show(TXCSendGroupMsgActivity.this, getString(R.string.txc_group_msg_sending_tip));
                                            // Sends the three key arrays, any of which may be
                                            // null, with the title and content that validateInput
                                            // just assigned.
                                            groupMsgService.loadGroupMsgHistoryByIds(this, 1, studentKeys, weixinFansKeys,
                                                    courseKeys, title, content,
                                                    new ServiceCallback<TXBooleanDataModel>() {
                                                        @Override
                                                        public void onSuccess(ApiError errExt, TXBooleanDataModel data, Object userData) {
                                                            // Skips all UI work if the activity is no longer
                                                            // active when the response arrives.
                                                            if (isActive()) {
                                                                LoadingDialog.dismiss();
                                                                // choiceResultKey is non-null here, because the key
                                                                // arrays validateInput requires are only set after
                                                                // the key is read.
                                                                ModelCacheManager.getInstance().removeModel(choiceResultKey);
                                                                ToastHelper.showText(TXCSendGroupMsgActivity.this, getString(R.string.txc_group_msg_send_success));
                                                                setResult(RESULT_OK);
                                                                finish();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(ApiError error, Object userData) {
                                                            if (isActive()) {
                                                                LoadingDialog.dismiss();
                                                                ToastHelper.showText(TXCSendGroupMsgActivity.this, error.msg);
                                                            }
                                                        }
                                                    }, null);
                                        }
                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * Binds the views, routes photo, voice and recipient clicks to onClick, and starts with focus
     * and the keyboard on the title field.
     */
    private void initViews() {
        receiveText = (TextView) findViewById(R.id.txe_activity_group_msg_receive_ev);
        personLayout = findViewById(R.id.txe_activity_group_msg_person_layout);
        titleEdit = (EditText) findViewById(R.id.txe_activity_group_msg_title_ev);
        contentView = (TXCImageEditTextView) findViewById(R.id.txe_activity_group_msg_content);
        contentView.setHint(getString(R.string.txe_group_msg_content_hint));
        selectPhotoView = (ImageView) findViewById(R.id.txe_activity_group_msg_select_photo);
        selectVoiceBox = (CheckBox) findViewById(R.id.txe_activity_group_msg_select_voice);
        bottomPanel = (LinearLayout) findViewById(R.id.txe_activity_group_msg_bottom_panel);
        recordView = (TXERecorderView) findViewById(R.id.txc_record_view);
        recordView.setRecordListener(recordListener);
        selectPhotoView.setOnClickListener(this);
        selectVoiceBox.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        titleEdit.setFocusable(true);
        titleEdit.requestFocus();
        InputMethodUtils.showSoftInput(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN goes through normal dispatch. Other actions go to the window first, and if
        // the window consumes an ACTION_UP, the keyboard is hidden or the recorder closed.
        // Otherwise the event falls back to onTouchEvent. handled stays true whenever the window
        // consumed the event.
        boolean handled = true;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handled = super.dispatchTouchEvent(ev);
        } else if (getWindow().superDispatchTouchEvent(ev)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    View v = getCurrentFocus();
                    // Example: a focused field spans x 0–720 and y 200–400. An up at (100, 500) is
                    // outside, so the keyboard hides; an up at (100, 300) is inside, so the
                    // recorder panel closes and the voice box unchecks.
                    if (isTouchOutside(v, ev)) {
                        InputMethodUtils.hideSoftInput(this);
                    } else {
                        recordView.setVisibility(View.GONE);
                        titleEdit.setFocusableInTouchMode(true);
                        recordVisible = false;
                        selectVoiceBox.setChecked(false);
                    }
                    break;
            }
        } else {
            handled = onTouchEvent(ev);
        }

        return handled;
    }

    // 焦点在输入框且点击位置在其外时，返回true
    private boolean isTouchOutside(View v, MotionEvent ev) {
        // Returns false unless the focused view is an edit field. The bounds test is strict, so
        // with left 0 and width 720 a touch at x 0 or x 720 counts as outside. Raw event
        // coordinates are compared with the view's position from getLocationInWindow.
        boolean res = false;
        if (v != null && (v instanceof TXCImageEditTextView || v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (!(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom)) {
                // 点击区域在view外
                res = true;
            }
        }
        return res;
    }

    /**
     * Closes the keyboard and the recorder panel and resets recorder state before the picker
     * opens; the result returns with request code 1001.
     */
    private void openImagePicker() {
        InputMethodUtils.hideSoftInput(this);
        recordView.setVisibility(View.GONE);
        titleEdit.setFocusableInTouchMode(true);
        recordVisible = false;
        selectVoiceBox.setChecked(false);
        ImagePickerHelper.pickImage(this, 1001);
    }

    /**
     * When showing, hides the keyboard and reveals the panel 200 ms later, but only if
     * recordVisible is still true, so a second toggle within 200 ms cancels it. When hiding, it
     * removes the panel at once and brings the keyboard back.
     */
    private void toggleVoiceRecorder() {
        recordVisible = !recordVisible;
        if (recordVisible) {
            selectVoiceBox.setChecked(true);
            InputMethodUtils.hideSoftInput(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recordVisible) {
                        recordView.setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
        } else {
            selectVoiceBox.setChecked(false);
            recordView.setVisibility(View.GONE);
            titleEdit.setFocusableInTouchMode(true);
            InputMethodUtils.showSoftInput(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_activity_group_msg_select_photo) {
            // Content holds at most 20 images; at 20 or more, only a toast is shown.
            if (contentView.getImageCount() >= 20) {
                ToastHelper.showText(this, getString(R.string.txe_group_msg_image_full_tip));
            } else {
                openImagePicker();
            }
        } else if (v.getId() == R.id.txe_activity_group_msg_select_voice) {
            // Voice clips are capped at 10 in the same way.
            if (contentView.getVoiceCount() >= 10) {
                ToastHelper.showText(this, getString(R.string.txe_group_msg_voice_full_tip));
            } else {
                toggleVoiceRecorder();
            }
        } else if (v.getId() == R.id.txe_activity_group_msg_person_layout) {
            // Request code 1; the chosen recipients come back through onActivityResult.
            TXCGroupMessageChoiceActivity.start(this, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running compression so its upload step does not start after destruction.
        if (imageSubscription != null && !imageSubscription.isUnsubscribed()) {
            imageSubscription.unsubscribe();
        }
        lock = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes from the recipient choice screen, and 1001 from the image picker; other
        // codes are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The result carries only a cache key; a null model leaves the keys, title and
                    // label unchanged.
                    choiceResultKey = data.getStringExtra("TXCGroupMessageChoiceResult");
                    TXCGroupMessageChoiceResult choiceResult =
                            ModelCacheManager.getInstance().getModel(choiceResultKey, TXCGroupMessageChoiceResult.class);
                    if (choiceResult != null) {
                        // Type 1 fills student and course keys, and type 2 fills fan keys. Arrays
                        // of the other type are cleared, so keys from an earlier choice do not
                        // stay in the send.
                        if (choiceResult.getType() == 1) {
                            weixinFansKeys = null;
                            if (choiceResult.getStudentKeys() != null) {
                                studentKeys = choiceResult.getStudentKeys().toArray(new Long[choiceResult.getStudentKeys().size()]);
                            }
                            if (choiceResult.getCourseKeys() != null) {
                                courseKeys = choiceResult.getCourseKeys().toArray(new Long[choiceResult.getCourseKeys().size()]);
                            }
                        } else if (choiceResult.getType() == 2) {
                            if (choiceResult.getWeixinFansKeys() != null) {
                                weixinFansKeys = choiceResult.getWeixinFansKeys().toArray(new Long[choiceResult.getWeixinFansKeys().size()]);
                                studentKeys = null;
                                courseKeys = null;
                            } else {
                                // A type 2 result without a fan list returns before the title and
                                // label update, keeping the earlier recipients.
                                return;
                            }
                        }
                        // Runs for any type other than a type 2 result without fans, so types
                        // other than 1 or 2 change only the label and title.
                        title = choiceResult.getChoiceNameResult();
                        receiveText.setText(title);
                    }
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Only the first picked image is used, even if several come back.
                    ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                    if (images != null && !images.isEmpty()) {
                        LoadingDialog.show(this);
                        // The loading dialog opens before compression and closes in the upload
                        // callbacks. The compressed file is uploaded, and its width and height go
                        // into contentView with the returned URL.
                        imageSubscription = ImageCompressor.compressImageLarge(this, images.get(0))
                                .subscribe(new Action1<TXImageModel>() {
                                    @Override
                                    public void call(final TXImageModel img) {
                                        messageSender.uploadImageWithParams(lock, null,
                                                img.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
                                                    @Override
                                                    public void onSuccess(ApiError errExt, TXFileUploadModel data, Object userData) {
                                                        if (isActive()) {
                                                            LoadingDialog.dismiss();
                                                            if (data != null) {
                                                                // A null upload result still closes the dialog but
                                                                // inserts nothing.
                                                                contentView.addImage(data.fileUrl, img.getWidth(), img.getHeight());
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(ApiError error, Object userData) {
                                                        if (isActive()) {
                                                            LoadingDialog.dismiss();
                                                            ToastHelper.showText(TXCSendGroupMsgActivity.this, error.msg);
                                                        }
                                                    }
                                                }, null);
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) drops the cached choice, then default handling
        // proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (choiceResultKey != null) {
                ModelCacheManager.getInstance().removeModel(choiceResultKey);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code 0 means success: the panel closes, the keyboard returns and the clip is uploaded. The
     * other dedicated code only logs. Any other code shows a toast through runOnUiThread, so the
     * toast reaches the UI thread whichever thread calls the listener.
     */
    RecordListener recordListener = new RecordListener() {

        @Override
        public void onSelected(ApiResult result, final String url, final int duration) {
            if (result.code == 0) {
                Log.d(TAG, "录音成功 " + url + "duration: " + duration);
                recordView.setVisibility(View.GONE);
                titleEdit.setFocusableInTouchMode(true);
                selectVoiceBox.setChecked(false);
                InputMethodUtils.showSoftInput(TXCSendGroupMsgActivity.this);
                recordVisible = false;
                messageSender.uploadAudioWithParams(this, null,
                        url, new ServiceCallback<TXFileUploadModel>() {
                            @Override
                            public void onSuccess(ApiError errExt, TXFileUploadModel data, Object userData) {
                                // Inserts the uploaded URL with the duration reported by the
                                // recorder, not one taken from the upload.
                                contentView.addVoice(data.fileUrl, duration);
                            }

                            @Override
                            public void onError(ApiError error, Object userData) {
                                ToastHelper.showText(TXCSendGroupMsgActivity.this, error.msg);
                            }
                        }, null);
            } else if (result.code == 1012020009) {
                Log.d(TAG, "录音取消");
            } else {
                TXCSendGroupMsgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showText(TXCSendGroupMsgActivity.this, getString(R.string.txc_group_msg_audio_is_short));
                    }
                });
                Log.d(TAG, "录音失败 " + result.msg);
            }
        }

    };

    /**
     * Checks run in order: recipients, then title, then content; the first failure shows its toast
     * and returns false. Example: title "  Hi  " trims to "Hi" (length 2) and passes, while a
     * 65-character title fails. Content fails when empty or over 20000 characters. The method also
     * sets title and content for the send.
     */
    private boolean validateInput() {
        if ((studentKeys == null || studentKeys.length == 0) &&
                (weixinFansKeys == null || weixinFansKeys.length == 0) &&
                (courseKeys == null || courseKeys.length == 0)) {
            ToastHelper.showText(this, getString(R.string.txe_group_msg_no_person));
            return false;
        }
        title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.showText(this, getString(R.string.txe_group_msg_no_title));
            return false;
        } else if (title.length() > 64) {
            ToastHelper.showText(this, getString(R.string.txc_group_msg_title_too_long));
            return false;
        }
        content = contentView.getStringContent();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showText(this, getString(R.string.txe_group_msg_no_content));
            return false;
        } else if (content.length() > 20000) {
            ToastHelper.showText(this, getString(R.string.txc_group_msg_content_too_long));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the recorder panel is still open on return, the title field becomes unfocusable and
        // the keyboard stays hidden; closing the panel restores focusability in touch mode.
        if (recordView.getVisibility() == View.VISIBLE) {
            titleEdit.clearFocus();
            titleEdit.setFocusable(false);
            InputMethodUtils.hideSoftInput(this);
        }
    }
}
