/*
 * Runs a record, play back and upload screen for one voice message, backed by a single MP3 file in
 * the disk cache named after the user id. On start it asks the server for saved audio; if any
 * exists it downloads it into that file and shows state 5, otherwise state 1. Clicks move the int
 * `state` through 1 (nothing), 2 (recording), 3 (recorded), 4 (uploading) and 5 (saved), and
 * `updateUi` redraws from `state` alone. The public handlers, runnables and fields are shared with
 * the helper listener, runnable and callback classes, which drive ticks, progress, completion and
 * dialog results.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.common.utils.FileUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.AudioModel;
import com.dralania.org.sdk.dialog.CommonDialog;
import com.dralania.org.sdk.views.RoundProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AccountManager2;
import unnamed.AgainRecordDialogCallback;
import unnamed.AudioApi;
import unnamed.AudioInfoCallback;
import unnamed.AudioUploader;
import unnamed.BaseActivity;
import unnamed.DiscardDialogCallback;
import unnamed.FileDownloader;
import unnamed.LeaveDialogCallback;
import unnamed.LoadingDialog;
import unnamed.PlayClickListener;
import unnamed.PlayProgressRunnable;
import unnamed.PlayTickRunnable;
import unnamed.PlaybackCompleteListener;
import unnamed.RecordClickListener;
import unnamed.RecordHandler;
import unnamed.RecordTickRunnable;
import unnamed.ToastHelper;
import unnamed.UploadCallback;
import unnamed.UploadProgressCallback;

public class SpeakToStudentActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SpeakToStudentActivity.class.getSimpleName();

    /**
     * Launches this screen with the given audio address stored as the "url" extra.
     */
    public static void startActivity(Context context, String audioUrl) {
        Intent intent = new Intent(context, SpeakToStudentActivity.class);
        intent.putExtra("url", audioUrl);
        context.startActivity(intent);
    }

    private Button startPlayButton;
    private AnimationDrawable recordAnimation;
    private Button stopPlayButton;
    private Button leftButton;
    private Button rightButton;

    private ImageView voiceIcon;
    private TextView recordStatusText;
    private TextView uploadProgressText;
    private TextView infoText;

    private Button uploadCancelButton;
    public TextView recordTimeText;
    public TextView showTimeText;
    private View bottomButtonsLayout;
    private View topView;
    private View recordingLayout;
    public RoundProgressBar progressBar;
    private View clickRecordLayout;

    /**
     * Set to true when an upload starts and cleared by the cancel button.
     */
    public boolean uploadActive = true;
    /**
     * Built by `prepareAudioFile` as `<disk cache>/audio/<userId>.mp3`. The recorder, the playback
     * source and the uploader all use this one path.
     */
    private String audioPath;
    private File audioFile;
    /**
     * Created in `onCreate` with `audioPath`, a rate of 8000 and `true`. It reports through
     * `micHandler`.
     */
    public RecMicToMp3 recorder = null;
    public Handler recordHandler = new Handler();
    public Handler playHandler = new Handler();
    public Handler playTimerHandler = new Handler();
    public MediaPlayer mediaPlayer;

    /**
     * Counts recording ticks while `state` is 2. `startPlaying` reuses it to hold the player's
     * duration in milliseconds.
     */
    public int recordSeconds = 0;
    /**
     * Screen mode read by `updateUi`, `onClick` and `onBackPressed`. 1 is nothing recorded, 2
     * recording, 3 recorded, 4 uploading, and 5 saved audio downloaded.
     */
    public int state = 0;
    /**
     * Length in seconds of the current audio. It comes either from the server field or from
     * `recordSeconds` when recording stops.
     */
    public int audioLength = 0;
    private String audioId;

    /**
     * Receives messages from the MP3 recorder via `setHandle`.
     */
    private Handler micHandler = new RecordHandler(this);
    View.OnClickListener recordClickListener = new RecordClickListener(this);
    View.OnClickListener playClickListener = new PlayClickListener(this);
    Runnable recordTickRunnable = new RecordTickRunnable(this);

    /**
     * Posted on `playHandler` 100 ms after playback starts and removed whenever playback stops or
     * fails.
     */
    public Runnable playProgressRunnable = new PlayProgressRunnable(this);
    private int pendingPosition = 0;
    public Runnable playTickRunnable = new PlayTickRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.speak_to_stu));
        // The title bar's left control shares the same listener object passed to the helper class.
        setLeftListener(recordClickListener);

        // `bindViews` must run before the recorder is built, because `prepareAudioFile` inside it
        // is what assigns `audioPath`.
        bindViews();
        recorder = new RecMicToMp3(audioPath, 8000, true);
        recorder.setHandle(micHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speak_to_stu;
    }

    private void bindViews() {
        topView = findViewById(R.id.speak_to_stu_tv_top);
        infoText = (TextView) findViewById(R.id.speak_to_stu_tv_info);
        recordStatusText = (TextView) findViewById(R.id.speak_to_stu_tv_record_status);
        showTimeText = (TextView) findViewById(R.id.speak_to_stu_tv_show_time);
        recordingLayout = findViewById(R.id.speak_to_stu_rl_recording);
        progressBar = (RoundProgressBar) findViewById(R.id.speak_to_stu_pb_record);
        recordTimeText = (TextView) findViewById(R.id.speak_to_stu_tv_record_time);
        voiceIcon = (ImageView) findViewById(R.id.speak_to_stu_iv_voice);
        startPlayButton = (Button) findViewById(R.id.speak_to_stu_btn_start_play);
        stopPlayButton = (Button) findViewById(R.id.speak_to_stu_btn_stop_play);
        uploadProgressText = (TextView) findViewById(R.id.speak_to_stu_tv_upload_progress);
        uploadCancelButton = (Button) findViewById(R.id.speak_to_stu_btn_upload_cancel);
        bottomButtonsLayout = findViewById(R.id.speak_to_stu_rl_bottom_btn);
        leftButton = (Button) findViewById(R.id.speak_to_stu_btn_left);
        rightButton = (Button) findViewById(R.id.speak_to_stu_btn_right);
        clickRecordLayout = findViewById(R.id.speak_to_stu_rl_click_record);
        // Starts the round progress ring at -90, which on the usual angle convention is the top of
        // the circle.
        progressBar.setStartPosition(-90);

        startPlayButton.setOnClickListener(this);
        stopPlayButton.setOnClickListener(this);
        uploadCancelButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        findViewById(R.id.speak_to_stu_btn_record).setOnClickListener(this);

        // The file is prepared before the server query, so a download started from
        // `handleAudioModel` has a target in `audioFile`.
        prepareAudioFile();
        loadAudioInfo();
    }

    private void loadAudioInfo() {
        // The dialog is handed to `AudioInfoCallback`, which receives the server reply along with
        // this activity.
        final LoadingDialog dialog = LoadingDialog.newInstance();
        dialog.show(getSupportFragmentManager(), TAG);
        AudioApi.getAudioInfo(SpeakToStudentActivity.this, AccountManager2.getInstance().getAuthToken(),
                new AudioInfoCallback(SpeakToStudentActivity.this, dialog));
    }

    /**
     * Formats with a pattern taken from a string resource under `Locale.CHINA`. Any exception from
     * the pattern or formatting is swallowed and the initial value is returned.
     */
    public String formatTime(Date date) {
        String sDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.speak_to_student_time_format), Locale.CHINA);
            sDate = sdf.format(date);
        } catch (Exception e) {

        }
        return sDate;
    }

    /**
     * Chooses the starting mode from the server reply. With no result the screen goes to state 1.
     * With a result it goes to state 5 only when the URL and length are non-empty and the length
     * parses to a non-zero int. For example, "12" gives `audioLength` 12 and state 5, while "abc"
     * throws, becomes 0, and falls back to state 1.
     */
    public void handleAudioModel(AudioModel model) {
        if (model.getResult() == null) {
            state = 1;
            updateUi();
        } else {
            audioId = model.data.audioId;
            try {
                audioLength = Integer.parseInt(model.data.audioLength);
            } catch (NumberFormatException pE) {
                pE.printStackTrace();
                audioLength = 0;
            }
            if (!TextUtils.isEmpty(model.data.audioUrl)
                    && !TextUtils.isEmpty(model.data.audioLength)
                    && audioLength != 0) {
                state = 5;
                // `updateTime` is passed to `new Date(long)`, so it is treated as milliseconds
                // since the epoch.
                Date date = new Date(model.data.updateTime);
                // The formatted time is parked in this activity's own intent; `updateUi` case 5
                // reads it back into `infoText`.
                getIntent().putExtra("AUDIO_UPDATE_TIME_KEY", formatTime(date));
                // Fetches the saved audio into `audioFile`, overwriting the local copy, so later
                // playback of `audioPath` plays the server version.
                uploadAudio(model.data.audioUrl);
            } else {
                state = 1;
            }
            updateUi();
        }
    }

    /**
     * Makes sure the MP3 target exists before recording or downloading. Missing parent directories
     * are created, then an empty file. An `IOException` is only printed, leaving the file absent.
     */
    private void prepareAudioFile() {
        audioPath = FileUtils.tryGetGoodDiskCacheDir(this)
                + File.separator
                + "audio"
                + File.separator
                + AccountManager2.getInstance().getUserId()
                + ".mp3";
        if (!TextUtils.isEmpty(audioPath)) {
            audioFile = new File(audioPath);
            if (!audioFile.exists()) {
                File parentFile = audioFile.getParentFile();
                // `mkdirs` returns false when the directory already exists, so `isDirectory`
                // covers that case and lets creation go ahead.
                if (parentFile.mkdirs() || parentFile.isDirectory()) {
                    try {
                        audioFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows a loading dialog and downloads `url` into `audioFile` through `FileDownloader`. The
     * result goes to `UploadCallback` together with the dialog.
     */
    public void uploadAudio(String url) {
        final LoadingDialog dialog = LoadingDialog.newInstance();
        dialog.show(getSupportFragmentManager(), TAG, getString(R.string.loading));
        FileDownloader.download(SpeakToStudentActivity.this, url, null, audioFile, null, new UploadCallback(SpeakToStudentActivity.this, dialog), null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.speak_to_stu_btn_record) {
            startRecording();
        } else if (v.getId() == R.id.speak_to_stu_btn_upload_cancel) {
            // Only clears the flag; nothing here calls into `AudioUploader`.
            uploadActive = false;
        } else if (v.getId() == R.id.speak_to_stu_btn_left) {
            showDiscardDialog();
        } else if (v.getId() == R.id.speak_to_stu_btn_right) {
            // The right button's meaning depends on the mode. In state 2 it finishes recording
            // with the too-short toast enabled, in state 3 it uploads, and in any other state it
            // does nothing.
            if (state == 2) {
                stopRecording(true);
            } else if (state == 3) {
                uploadRecording();
            }
        } else if (v.getId() == R.id.speak_to_stu_btn_start_play) {
            startPlaying();
        } else if (v.getId() == R.id.speak_to_stu_btn_stop_play) {
            stopPlaying();
        }
    }

    public void updateUi() {
        // Clears the title-bar right button first; only case 5 puts it back, with
        // `playClickListener`.
        setRightButton((String) null, (View.OnClickListener) null);
        switch (state) {
            case 1: // nothing recorded
                topView.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                recordStatusText.setVisibility(View.INVISIBLE);
                showTimeText.setVisibility(View.INVISIBLE);
                recordingLayout.setVisibility(View.INVISIBLE);
                uploadCancelButton.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.INVISIBLE);
                clickRecordLayout.setVisibility(View.VISIBLE);
                break;
            case 2: // recording
                topView.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                recordStatusText.setVisibility(View.VISIBLE);
                showTimeText.setVisibility(View.INVISIBLE);
                recordingLayout.setVisibility(View.VISIBLE);
                recordTimeText.setVisibility(View.VISIBLE);
                voiceIcon.setVisibility(View.VISIBLE);
                startPlayButton.setVisibility(View.INVISIBLE);
                stopPlayButton.setVisibility(View.INVISIBLE);
                uploadProgressText.setVisibility(View.INVISIBLE);
                uploadCancelButton.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                clickRecordLayout.setVisibility(View.INVISIBLE);

                recordStatusText.setText(getString(R.string.record_ing));
                leftButton.setText(getString(R.string.again_record));
                rightButton.setText(getString(R.string.record_finish));
                // The ring's maximum is 60 while recording and starts at 0.
                progressBar.setMax(60);
                progressBar.setProgress(0);
                recordTimeText.setText("0s");
                break;
            case 3: // finish recording
                if (isPlaying()) {
                    startPlayButton.setVisibility(View.INVISIBLE);
                    stopPlayButton.setVisibility(View.VISIBLE);
                    recordStatusText.setText(getString(R.string.record_playing));
                } else {
                    startPlayButton.setVisibility(View.VISIBLE);
                    stopPlayButton.setVisibility(View.INVISIBLE);
                    recordStatusText.setText(getString(R.string.record_finish));
                }
                topView.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                recordStatusText.setVisibility(View.VISIBLE);
                showTimeText.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.VISIBLE);
                recordTimeText.setVisibility(View.INVISIBLE);
                voiceIcon.setVisibility(View.INVISIBLE);
                uploadProgressText.setVisibility(View.INVISIBLE);
                uploadCancelButton.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                clickRecordLayout.setVisibility(View.INVISIBLE);

                // `format_second` is filled with `audioLength`, the whole seconds of the
                // recording.
                showTimeText.setText(String.format(getString(R.string.format_second), audioLength));
                leftButton.setText(getString(R.string.again_record));
                rightButton.setText(getString(R.string.upload));
                // A finished recording shows a full ring.
                progressBar.setProgress(progressBar.getMax());
                break;
            case 4: // uploading
                topView.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                recordStatusText.setVisibility(View.VISIBLE);
                showTimeText.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.VISIBLE);
                recordTimeText.setVisibility(View.INVISIBLE);
                voiceIcon.setVisibility(View.INVISIBLE);
                startPlayButton.setVisibility(View.INVISIBLE);
                stopPlayButton.setVisibility(View.INVISIBLE);
                uploadProgressText.setVisibility(View.VISIBLE);
                uploadCancelButton.setVisibility(View.VISIBLE);
                bottomButtonsLayout.setVisibility(View.INVISIBLE);
                clickRecordLayout.setVisibility(View.INVISIBLE);

                recordStatusText.setText(getString(R.string.record_finish));
                showTimeText.setText(String.format(getString(R.string.format_second), audioLength));
                // During upload the ring is rescaled to 0..100 so it can show a percentage,
                // starting at "0%".
                progressBar.setMax(100);
                progressBar.setProgress(0);
                uploadProgressText.setText("0%");
                break;
            case 5: // saved audio available
                // While saved audio plays, the status and length replace the update-time text.
                // When idle, the top view and `infoText` with the update time are shown instead.
                if (isPlaying()) {
                    topView.setVisibility(View.INVISIBLE);
                    infoText.setVisibility(View.INVISIBLE);
                    recordStatusText.setVisibility(View.VISIBLE);
                    showTimeText.setVisibility(View.VISIBLE);
                    startPlayButton.setVisibility(Button.INVISIBLE);
                    stopPlayButton.setVisibility(Button.VISIBLE);
                    recordStatusText.setText(getString(R.string.record_playing));
                    showTimeText.setText(String.format(getString(R.string.format_second), audioLength));
                } else {
                    topView.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.VISIBLE);
                    recordStatusText.setVisibility(View.INVISIBLE);
                    showTimeText.setVisibility(View.INVISIBLE);
                    startPlayButton.setVisibility(Button.VISIBLE);
                    stopPlayButton.setVisibility(Button.INVISIBLE);
                }
                recordingLayout.setVisibility(View.VISIBLE);
                recordTimeText.setVisibility(View.INVISIBLE);
                voiceIcon.setVisibility(View.INVISIBLE);
                uploadProgressText.setVisibility(View.INVISIBLE);
                uploadCancelButton.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.INVISIBLE);
                clickRecordLayout.setVisibility(View.INVISIBLE);
                setRightButton(getString(R.string.again_record), playClickListener);

                infoText.setText(getIntent().getStringExtra("AUDIO_UPDATE_TIME_KEY"));
                progressBar.setProgress(progressBar.getMax());
                break;
            default:
                break;
        }
    }

    /**
     * The flag is reset so an earlier cancel doesn't carry over. Playback stops before the switch
     * to state 4, and then the file at `audioPath` is sent with the auth token. Progress and the
     * result are reported to `UploadProgressCallback`.
     */
    private void uploadRecording() {
        uploadActive = true;
        if (isPlaying()) {
            stopPlaying();
        }
        state = 4;
        updateUi();
        AudioUploader.upload(this, AccountManager2.getInstance().getAuthToken(), audioPath, new UploadProgressCallback(SpeakToStudentActivity.this));
    }

    /**
     * Asks for confirmation with cancel/confirm items; the choice is handled by
     * `AgainRecordDialogCallback`.
     */
    public void showAgainRecordDialog() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                .setTitle(getString(R.string.again_record))
                .setMessage(getString(R.string.again_record_will_delete_tips))
                .setItems(getResources().getStringArray(R.array.cancel_or_confirm))
                .setCancelable(true)
                .setCallback(new AgainRecordDialogCallback(SpeakToStudentActivity.this))
                .build();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Resets the tick count and starts the recorder before anything else. If `start` throws, the
     * animation, the tick and the state change are all skipped, `state` keeps its old value, and a
     * failure toast is shown.
     */
    private void startRecording() {
        try {
            recordSeconds = 0;
            recorder.start();
            startRecordAnimation();
            // The first tick fires one second after recording begins.
            recordHandler.postDelayed(recordTickRunnable, 1000);
            state = 2;
            updateUi();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showText(this, getString(R.string.record_voice_failed));
        }
    }

    /**
     * Stops the tick, the recorder and the animation, then decides the result from the tick count.
     * With at least one tick, for example 7, `audioLength` becomes 7 and the state stays 3. With
     * zero ticks the state drops to 1, and the toast appears only when the argument is true.
     */
    public void stopRecording(boolean isToShiort) {
        state = 3;
        // The tick is removed before the recorder stops, so no tick runs against a stopped
        // recording.
        recordHandler.removeCallbacks(recordTickRunnable);
        recorder.stop();
        stopRecordAnimation();
        if (recordSeconds > 0) {
            audioLength = recordSeconds;
            recordSeconds = 0;
        } else {
            state = 1;
            if (isToShiort) {
                ToastHelper.showText(this, getString(R.string.record_voice_too_short_tip));
            }
        }
        updateUi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback never continues once the screen is no longer visible.
        stopPlaying();
    }

    @Override
    public void onBackPressed() {
        // A leave warning is shown only in state 2, or in state 3 (with a different text while
        // playing). In every other state the screen finishes at once.
        String tip = null;
        if (state == 2) {
            tip = getString(R.string.record_voice_tips1);
        } else if (state == 3 && isPlaying()) {
            tip = getString(R.string.record_voice_tips2);
        } else if (state == 3) {
            tip = getString(R.string.record_voice_tips3);
        }
        if (tip == null) {
            finish();
        } else {
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setTitle(getString(R.string.leave_or_no))
                    .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                    .setMessage(tip)
                    .setItems(getResources().getStringArray(R.array.cancel_or_confirm_leave))
                    .setCancelable(true)
                    .setCallback(new LeaveDialogCallback(SpeakToStudentActivity.this))
                    .build();
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * The wording differs from `showAgainRecordDialog`; the confirmation goes to
     * `DiscardDialogCallback`.
     */
    private void showDiscardDialog() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                .setTitle(getString(R.string.again_record))
                .setMessage(getString(R.string.again_record_will_delete_tips2))
                .setItems(getResources().getStringArray(R.array.cancel_or_confirm))
                .setCancelable(true)
                .setCallback(new DiscardDialogCallback(SpeakToStudentActivity.this))
                .build();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Plays `audioPath` with a fresh player on the music stream, and the volume keys are bound to
     * that stream. The ring's maximum becomes the duration in milliseconds. Progress updates start
     * after 100 ms and the time tick after 1000 ms.
     */
    public void startPlaying() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            recordSeconds = mediaPlayer.getDuration();
            progressBar.setMax(recordSeconds);
            progressBar.setProgress(0);
            playHandler.postDelayed(playProgressRunnable, 100);
            playTimerHandler.postDelayed(playTickRunnable, 1000);
            updateUi();
            // The completion listener is attached only after a successful start.
            mediaPlayer.setOnCompletionListener(new PlaybackCompleteListener(SpeakToStudentActivity.this));
        } catch (Exception e) {
            // On any failure, both posted runnables are removed and the player is released and
            // nulled, so `isPlaying` reports false before the toast.
            e.printStackTrace();
            playHandler.removeCallbacks(playProgressRunnable);
            playTimerHandler.removeCallbacks(playTickRunnable);
            mediaPlayer.release();
            mediaPlayer = null;
            ToastHelper.showText(this, getString(R.string.play_failed));
        }
    }

    /**
     * Acts only while a player exists and is playing. The player is released and set to null,
     * which makes `isPlaying` false for the redraw that follows.
     */
    public void stopPlaying() {
        if (isPlaying()) {
            playHandler.removeCallbacks(playProgressRunnable);
            playTimerHandler.removeCallbacks(playTickRunnable);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            updateUi();
        }
    }

    public boolean isPlaying() {
        // Null-checked, because the player is absent before the first play and after every stop or
        // failure.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * A new `AnimationDrawable` is loaded from resources on each recording and set as the icon's
     * background.
     */
    private void startRecordAnimation() {
        recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.ani_voice_record_icon);
        voiceIcon.setBackgroundDrawable(recordAnimation);
        recordAnimation.start();
    }

    public void stopRecordAnimation() {
        // Relies on `startRecordAnimation` having run first, since `recordAnimation` is only
        // assigned there.
        recordAnimation.stop();
    }
}
