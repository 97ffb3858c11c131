/*
 * Lets the user answer an order with either a text message or a recorded voice note, then sends it
 * for that order's teacher. Text mode shows an edit box prefilled from order.note. Voice mode is
 * reached through a RECORD_AUDIO permission request. In voice mode, holding the press-to-speak
 * area records an MP3 to one fixed file, and a listen panel then lets the user replay or cancel
 * it. The confirm button shows a dialog on first use; after that, sendContent either uploads the
 * voice file through UploadApi or sends the text through GetStudentApi.sendMessage. Helper classes
 * reach private fields and methods through the public static accessors, so callbacks, handlers and
 * the touch listener all share this activity's recorder, player, playing flag, recorded duration
 * and voice URL.
 */
package com.dralania.org.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiahulian.common.utils.FileUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.GetStudentListModel;
import com.dralania.org.sdk.dialog.CommonDialog;

import java.io.File;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.ConfirmCallback;
import unnamed.FirstUseDialogListener;
import unnamed.GetStudentApi;
import unnamed.LoadingDialog;
import unnamed.MessageTextWatcher;
import unnamed.PlayCompletionListener;
import unnamed.RecordPermissionAction;
import unnamed.RecorderHandler;
import unnamed.RecordingHandler;
import unnamed.SendMessageCallback;
import unnamed.ToastHelper;
import unnamed.UploadApi;
import unnamed.UploadVoiceCallback;

public class GetStudentSendMsgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GetStudentSendMsgActivity.class.getSimpleName();

    /**
     * A single instance created with the activity and shown by both sendMessage and sendVoice.
     */
    private LoadingDialog loadingDialog = LoadingDialog.newInstance();
    private int param;
    private GetStudentListModel.Data order;
    private Button voiceModeButton;
    private Button keyboardModeButton;
    private TextView confirmText;
    private LinearLayout pressToSpeakLayout;
    private EditText messageEdit;
    private View editContainer;
    private View recordingContainer;
    private ImageView micImage;
    private TextView recordingHint;
    private View listenContainer;
    private ImageView listenImage;
    private View listenStartView;
    private ImageView listenCancelImage;

    /**
     * Six mic frames built in onCreate; handlers read them through getRecordAnimFrames.
     */
    private Drawable[] recordAnimFrames;
    /**
     * One fixed file name, so every recording overwrites the last. Playback, sendContent and the
     * upload all read this same path.
     */
    private String recordFilePath;
    /**
     * Stays null until createRecorder runs, either in onCreate when the permission is already
     * granted or in showVoiceMode.
     */
    private RecMicToMp3 recorder;
    /**
     * Passed to the recorder in createRecorder, so the recorder's state messages come back to this
     * activity.
     */
    private Handler recordStateHandler = new RecorderHandler(this);
    /**
     * The touch listener sends it 1 after recording starts and 2 when a press ends, fails or is
     * cancelled.
     */
    private Handler playStateHandler = new RecordingHandler(this);
    private PowerManager.WakeLock wakeLock;
    private MediaPlayer mediaPlayer;
    /**
     * Makes playVoice ignore taps while a player is running. onPlayCompleted, stopPlaying and a
     * failed start reset it.
     */
    private boolean playing = false;
    private AnimationDrawable voiceAnimation = null;
    /**
     * Set from recorder.stop() in stopRecording. A cancelled or too-short recording sets it to 0;
     * callbacks read it through getRecordedDuration.
     */
    private int recordedDuration;
    private long mediaPosition;
    /**
     * The text captured by sendContent, which callbacks read back through getMessage.
     */
    private String message;
    /**
     * Written only through setVoiceUrl by code outside this class.
     */
    private String voiceUrl;

    /**
     * The order travels as a Serializable extra. onCreate dereferences it (order.note) without a
     * null check, so callers must always supply it.
     */
    public static Intent newIntent(Context context, GetStudentListModel.Data order, int param) {
        Intent intent = new Intent(context, GetStudentSendMsgActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("param", param);
        return intent;
    }

    /** These static accessors give the callbacks, handlers and listeners access to private state. */
    public static LoadingDialog getLoadingDialog(GetStudentSendMsgActivity activity) {
        return activity.loadingDialog;
    }

    public static TextView getConfirmText(GetStudentSendMsgActivity activity) {
        return activity.confirmText;
    }

    public static View getListenContainer(GetStudentSendMsgActivity activity) {
        return activity.listenContainer;
    }

    public static View getRecordingContainer(GetStudentSendMsgActivity activity) {
        return activity.recordingContainer;
    }

    public static ImageView getMicImage(GetStudentSendMsgActivity activity) {
        return activity.micImage;
    }

    public static Drawable[] getRecordAnimFrames(GetStudentSendMsgActivity activity) {
        return activity.recordAnimFrames;
    }

    public static String getMessage(GetStudentSendMsgActivity activity) {
        return activity.message;
    }

    public static int getRecordedDuration(GetStudentSendMsgActivity activity) {
        return activity.recordedDuration;
    }

    public static String getRecordFilePath(GetStudentSendMsgActivity activity) {
        return activity.recordFilePath;
    }

    public static void setVoiceUrl(GetStudentSendMsgActivity activity, String voiceUrl) {
        activity.voiceUrl = voiceUrl;
    }

    /** Shows the voice input: press-to-speak instead of the text box. */
    public static void showVoiceMode(GetStudentSendMsgActivity activity) {
        if (activity.recorder == null) {
            activity.createRecorder();
        }
        activity.editContainer.setVisibility(View.GONE);
        activity.pressToSpeakLayout.setVisibility(View.VISIBLE);
        activity.voiceModeButton.setVisibility(View.GONE);
        activity.keyboardModeButton.setVisibility(View.VISIBLE);
    }

    public static void sendContent(GetStudentSendMsgActivity activity) {
        activity.sendContent();
    }

    public static void submitConfirmation(GetStudentSendMsgActivity activity) {
        activity.submitConfirmation();
    }

    public static void sendMessage(GetStudentSendMsgActivity activity, String content, String voice, int duration, long size) {
        activity.sendMessage(content, voice, duration, size);
    }

    /** Playback reached its end: the player is released and the still image shown; the recording stays. */
    public static void onPlayCompleted(GetStudentSendMsgActivity activity) {
        if (activity.voiceAnimation != null) {
            activity.voiceAnimation.stop();
        }
        activity.listenImage.setImageResource(R.drawable.chatfrom_voice_playing_f3);
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        activity.playing = false;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_student_send_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.get_student_send_msg_title));
        order = (GetStudentListModel.Data) getIntent().getSerializableExtra("order");

        param = getIntent().getIntExtra("param", 0);

        voiceModeButton = (Button) findViewById(R.id.activity_get_student_sign_btn_set_mode_voice);
        voiceModeButton.setOnClickListener(this);
        keyboardModeButton = (Button) findViewById(R.id.activity_get_student_sign_btn_set_mode_keyboard);
        keyboardModeButton.setOnClickListener(this);
        pressToSpeakLayout = (LinearLayout) findViewById(R.id.activity_get_student_sign_btn_press_to_speak);

        pressToSpeakLayout.setOnTouchListener(new RecordTouchListener());

        messageEdit = (EditText) findViewById(R.id.activity_get_student_sign_et_send_msg);
        editContainer = findViewById(R.id.activity_get_student_sign_rl_edit);
        recordingContainer = findViewById(R.id.activity_get_student_sign_recording_container);
        micImage = (ImageView) findViewById(R.id.activity_get_student_sign_mic_image);
        recordingHint = (TextView) findViewById(R.id.activity_get_student_sign_recording_hint);

        confirmText = (TextView) findViewById(R.id.activity_get_student_sign_confirm);
        confirmText.setOnClickListener(this);

        listenContainer = findViewById(R.id.activity_get_student_sign_listen);
        listenStartView = findViewById(R.id.activity_get_student_sign_listen_start);
        listenStartView.setOnClickListener(this);
        listenImage = (ImageView) findViewById(R.id.activity_get_student_sign_listen_image);
        listenCancelImage = (ImageView) findViewById(R.id.activity_get_student_sign_listen_cancle);
        listenCancelImage.setOnClickListener(this);

        // Prefers a cache directory and falls back to the external storage root when that
        // directory cannot be created.
        File saveDir = FileUtils.createDirIfNotExists(FileUtils.tryGetGoodDiskCacheDir(this));
        if (saveDir == null) {
            saveDir = Environment.getExternalStorageDirectory();
        }
        recordFilePath = saveDir.getAbsolutePath() + File.separator + "get_student.mp3";
        try {
            // deleteOnExit only schedules deletion for when the VM exits. A file left at this path
            // is not removed now, so exists() checks can still find it.
            new File(recordFilePath).deleteOnExit();
        } catch (Exception e) {
            // ignore
        }

        recordAnimFrames = new Drawable[]{
                getResources().getDrawable(R.drawable.ic_record_animate_01),
                getResources().getDrawable(R.drawable.ic_record_animate_02),
                getResources().getDrawable(R.drawable.ic_record_animate_03),
                getResources().getDrawable(R.drawable.ic_record_animate_04),
                getResources().getDrawable(R.drawable.ic_record_animate_05),
                getResources().getDrawable(R.drawable.ic_record_animate_06)};

        // A screen-dim wake lock, acquired while the press-to-speak area is held and released on
        // release, cancel or a start failure.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);

        // Prefills the box from the order's note and puts the cursor after the last character.
        if (!TextUtils.isEmpty(order.note)) {
            messageEdit.setText(order.note);
            messageEdit.setSelection(order.note.length());
        }

        messageEdit.addTextChangedListener(new MessageTextWatcher(this));

        // Creates the recorder up front only when RECORD_AUDIO is already granted; otherwise
        // showVoiceMode creates it later.
        if (AppPermissions.getInstance(this).isGranted(Manifest.permission.RECORD_AUDIO)) {
            createRecorder();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases any player, then discards any recording in progress, before the base
        // class tears down.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }

        if (recorder != null) {
            recorder.discardRecording();
        }
        super.onDestroy();
    }

    private void createRecorder() {
        // Every recorder writes to recordFilePath. Attaching recordStateHandler routes its state
        // messages back here.
        recorder = new RecMicToMp3(recordFilePath, 8000, true);
        recorder.setHandle(recordStateHandler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_get_student_sign_btn_set_mode_voice) {
            // The mode switch does not happen here; RecordPermissionAction receives the permission
            // result.
            hideSoftInput(this);
            AppPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new RecordPermissionAction(this));

        } else if (v.getId() == R.id.activity_get_student_sign_btn_set_mode_keyboard) {
            // Keyboard mode also hides the listen panel. Because sendContent branches on that
            // panel's visibility, a recorded note is then no longer what gets sent.
            editContainer.setVisibility(View.VISIBLE);
            pressToSpeakLayout.setVisibility(View.GONE);
            listenContainer.setVisibility(View.GONE);
            voiceModeButton.setVisibility(View.VISIBLE);
            keyboardModeButton.setVisibility(View.GONE);

        } else if (v.getId() == R.id.activity_get_student_sign_listen_start) {
            playVoice(recordFilePath);

        } else if (v.getId() == R.id.activity_get_student_sign_listen_cancle) {
            // Stops playback and returns to press-to-speak. The file stays on disk, but with the
            // panel hidden sendContent sends text instead.
            stopPlaying();
            try {
                new File(recordFilePath).deleteOnExit();
            } catch (Exception e) {
                // ignore
            }

        } else if (v.getId() == R.id.activity_get_student_sign_confirm) {
            // The first-use flag lives in private preferences named after TAG and defaults to
            // true; FirstUseDialogListener is handed the same preferences.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(TAG, MODE_PRIVATE);
            boolean isFirstUse = preferences.getBoolean("isFirstUse", true);

            if (isFirstUse) {
                new CommonDialog.Builder(this)
                        .setDialogMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                        .setTitle(getString(R.string.get_student_send_msg_dialog_title))
                        .setMessage(R.string.get_student_send_msg_dialog_content)
                        .setButtons(new String[]{getString(R.string.get_student_send_msg_dialog_btn)})
                        .setOnButtonClickListener(new FirstUseDialogListener(this, preferences))
                        .build()
                        .show(getSupportFragmentManager(), TAG + "_dialog");
            } else {
                sendContent();
            }
        }
    }

    /**
     * Picks the payload by the listen panel's visibility. Panel visible and file present: the
     * voice file is uploaded. Panel visible and no file: a toast. Panel hidden: the text is sent,
     * unless it is empty.
     */
    private void sendContent() {
        message = messageEdit.getText().toString();
        File f = new File(recordFilePath);
        if (listenContainer.getVisibility() == View.VISIBLE) {
            if (f.exists()) {
                Log.v(TAG, "send voice file, f:" + recordFilePath);
                sendVoice(recordFilePath);
            } else {
                ToastHelper.showText(this, getString(R.string.get_student_send_msg_voice_empty));
            }
        } else {
            if (TextUtils.isEmpty(message)) {
                ToastHelper.showText(this, getString(R.string.get_student_sign_msg_empty));
            } else {
                // A text-only message carries a null voice, duration 0 and size 0.
                sendMessage(message, null, 0, 0);
            }
        }
    }

    /**
     * Confirms the order's purchaseId and teacherId; ConfirmCallback receives the outcome with
     * this activity.
     */
    private void submitConfirmation() {
        GetStudentApi.confirm(this, AccountManager2.getInstance().getAuthToken(), order.purchaseId, order.teacherId, new ConfirmCallback(this));
    }

    private void sendMessage(String content, String voice, int duration, long size) {
        // Disables confirm while the request runs. Nothing in this method enables it again.
        loadingDialog.show(getSupportFragmentManager(), TAG);
        confirmText.setEnabled(false);

        GetStudentApi.sendMessage(this, AccountManager2.getInstance().getAuthToken(), order.purchaseId, order.teacherId, content, voice, duration, size, new SendMessageCallback(this));
    }


    private void stopRecording() {
        Log.v(TAG, "stopRecord");
        String noRecordPermissionHint = getResources().getString(R.string.chat_no_permission_record);
        String timeTooShortHint = getResources().getString(R.string.chat_record_time_too_short);
        String failedHint = getResources().getString(R.string.chat_send_failed);
        try {
            // stop() returns the recorded length. A value above 0 shows the listen panel; 0 or
            // less counts as too short and keeps press-to-speak visible.
            int duration = recorder.stop();
            if (duration > 0) {
                listenContainer.setVisibility(View.VISIBLE);
                pressToSpeakLayout.setVisibility(View.GONE);
                recordedDuration = duration;
            } else {
                recordedDuration = 0;
                ToastHelper.showText(this, timeTooShortHint);
            }
        } catch (Exception e) {
            // On failure recordedDuration keeps its previous value and the panels stay as they
            // were.
            Log.e(TAG, "catch exception when stop recoding, e:" + e.getMessage());
            ToastHelper.showText(this, failedHint);
        }
    }


    private void sendVoice(String filePath) {
        // Confirm is disabled before the upload starts. If showing or uploading throws, the
        // exception is only logged.
        confirmText.setEnabled(false);

        try {
            loadingDialog.show(getSupportFragmentManager(), TAG, getString(R.string.get_student_send_msg_sending_voice));

            // Uploads the file for order.teacherNumber; UploadVoiceCallback receives this activity
            // and can reach the duration and path through the static accessors.
            UploadApi.uploadVoice(this, AccountManager2.getInstance().getAuthToken(), order.teacherNumber, false, false, filePath, new UploadVoiceCallback(this));
        } catch (Exception e) {
            Log.e(TAG, "catch exception when send voice, e:" + e.getMessage());
        }
    }

    /**
     * Implements hold-to-record: down starts recording, move updates the cancel hint, up either
     * keeps or discards the recording, and any other action aborts it.
     */
    class RecordTouchListener implements View.OnTouchListener {
        /**
         * Stops a second ACTION_UP for the same press from stopping the recorder twice; each
         * successful ACTION_DOWN resets it.
         */
        private boolean actionUpHandled = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without external storage the down event is not consumed (result stays
                    // false), so this listener receives none of the gesture's later events.
                    if (!FileUtils.isExitsSdcard()) {
                        String st4 = getResources().getString(R.string.chat_need_sdcard_send_voice);
                        ToastHelper.showText(GetStudentSendMsgActivity.this, st4);
                        break;
                    }

                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        recorder.start();

                        playStateHandler.sendEmptyMessage(1);
                        actionUpHandled = false;
                        // Consuming ACTION_DOWN is what keeps the move and up events coming to
                        // this listener.
                        result = true;
                    } catch (Exception e) {
                        Log.e(TAG, "catch exception when record e:" + e.getMessage());
                        v.setPressed(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (recorder != null) {
                            recorder.discardRecording();
                        }

                        ToastHelper.showText(GetStudentSendMsgActivity.this, getString(R.string.chat_voice_record_failed));
                        playStateHandler.sendEmptyMessage(2);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (actionUpHandled) {
                        Log.v(TAG, "has action_up");
                        result = true;
                        break;
                    }
                    actionUpHandled = true;
                    v.setPressed(false);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // releasing above the button cancels the recording
                    if (event.getY() < 0) {
                        recorder.discardRecording();
                        recordedDuration = 0;
                    } else {
                        stopRecording();
                    }
                    playStateHandler.sendEmptyMessage(2);
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the finger is above the button the hint switches to release-to-cancel
                    // with a background; back over the button it shows the plain hint.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.chat_release_cancel));
                        recordingHint.setBackgroundResource(R.drawable.shape_chat_recording_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.chat_up_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    result = true;
                    break;
                // Handles ACTION_CANCEL and any other action: it ends the recording display,
                // releases the wake lock and discards the recording. result stays false.
                default:
                    playStateHandler.sendEmptyMessage(2);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (recorder != null)
                        recorder.discardRecording();
            }
            return result;
        }
    }

    /**
     * Plays the recorded file once. It gives up with a toast if the file is missing, prepares
     * synchronously, and starts the icon animation only after start() succeeds.
     */
    public void playVoice(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Log.v(TAG, "voice file not exist, f:" + filePath);
            ToastHelper.showText(this, getString(R.string.chat_can_not_find_voice));
            return;
        }
        Log.v(TAG, "voice file exist, f:" + filePath);
        // A tap during playback is ignored rather than restarting the file.
        if (playing) return;

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));

            playing = true;

            mediaPlayer.start();
            startPlayAnimation();
        } catch (Exception e) {
            // Any failure releases the half-built player and clears playing, so the next tap can
            // try again.
            Log.e(TAG, "catch exception when play voice, e:" + e.getLocalizedMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playing = false;
            ToastHelper.showText(this, getString(R.string.chat_can_play_voice_err));
        }
    }

    /**
     * Used by cancel. Besides ending playback it hides the listen panel and shows press-to-speak
     * again.
     */
    public void stopPlaying() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        listenImage.setImageResource(R.drawable.chatfrom_voice_playing_f3);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
        listenContainer.setVisibility(View.GONE);
        pressToSpeakLayout.setVisibility(View.VISIBLE);
    }

    public void startPlayAnimation() {
        listenImage.setImageResource(R.drawable.ani_voice_from_icon);
        // The cast requires the ani_voice_from_icon resource to be an AnimationDrawable; the
        // started instance is kept so the stop paths can end it.
        voiceAnimation = (AnimationDrawable) listenImage.getDrawable();
        voiceAnimation.start();
    }
}
