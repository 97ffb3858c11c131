/*
 * A voice-recording panel that captures microphone audio into an MP3 file of at most 60 seconds
 * per clip and reports progress, results and errors to a RoomCallback. A start click is debounced
 * and goes through a RECORD_AUDIO permission request. startRecording then creates the file, the
 * recorder and a one-second CountDownTimer whose ticks drive the elapsed count and the recording
 * UI. stopRecorder tears down the timer and the recorder, and userStopped decides whether it also
 * passes the clip on through finishRecording. The idle and restartPending flags are cleared by the
 * recorder's own stop message, and they let a new clip start only after the previous recorder has
 * reported that it stopped.
 */
package com.baijiahulian.tianxiao.welive.sdk.uikit;

import android.Manifest;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.tianxiao.welive.sdk.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import unnamed.ApiError;
import unnamed.DialogBuilder;
import unnamed.ChunkedLogger;
import unnamed.PermissionUtils;
import unnamed.RoomCallback;
import unnamed.StorageUtils;

public class TXWLRecordView extends FrameLayout implements View.OnClickListener {
    private TextView timeText, packUpText, cancelText;
    private TextView startText, pauseText, sendText, tipText;
    private RecMicToMp3 recorder;
    private String filePath;
    // 1: initial, 2: recording, 3: paused
    private int status = 1;
    /**
     * Whole seconds recorded in the current clip. Each timer tick sets it, and it is passed to
     * onCountChanged and onUpdate.
     */
    private int duration;
    private CountDownTimer timer;
    /**
     * Times of the last accepted start and send clicks on the elapsedRealtime clock, used to
     * ignore repeat clicks within 500 ms.
     */
    private long lastStartClickTime;
    private long lastSendClickTime;
    /**
     * Wall-clock start of the current clip; a pause within 1000 ms of it is refused.
     */
    private long recordStartTime;
    /**
     * True when the user asked for the stop (pause, cancel or discard). It keeps stopRecorder from
     * reporting the clip and keeps finishRecording from queuing an automatic restart.
     */
    private boolean userStopped;
    /**
     * False from recorder.start() until the recorder posts its stopped message (what 1). While it
     * is false, start requests are deferred.
     */
    private boolean idle = true;
    /**
     * Set when a start must wait for the running recorder to stop; the stopped message clears it
     * and calls startRecording again.
     */
    private boolean restartPending;
    private RoomCallback recordListener;

    public TXWLRecordView(Context context) {
        this(context, null);
    }

    public TXWLRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXWLRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setRecordListener(RoomCallback recordListener) {
        this.recordListener = recordListener;
    }

    public int getRecordStatus() {
        return status;
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.txwl_layout_record_view, this);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        packUpText = (TextView) view.findViewById(R.id.tv_pack_up);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        startText = (TextView) view.findViewById(R.id.tv_start_record);
        pauseText = (TextView) view.findViewById(R.id.tv_pause_record);
        sendText = (TextView) view.findViewById(R.id.tv_send_record);
        tipText = (TextView) view.findViewById(R.id.tv_tip);

        packUpText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        startText.setOnClickListener(this);
        pauseText.setOnClickListener(this);
        sendText.setOnClickListener(this);

        setStatus(1);
    }

    /**
     * Applies one of the three states to the panel's views. State 3 only changes visibilities, so
     * the time text keeps the value and colour it had while recording. Any other value is stored
     * but changes no views.
     */
    private void setStatus(int status) {
        this.status = status;
        switch (status) {
            case 1: // initial
                timeText.setText(String.format(getContext().getString(R.string.txwl_record_time), 0, 60));
                timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.TX_CO_BNINE));
                startText.setText(R.string.txwl_record);
                tipText.setText(R.string.txwl_click_to_speak);

                tipText.setVisibility(VISIBLE);
                packUpText.setVisibility(GONE);
                cancelText.setVisibility(GONE);
                startText.setVisibility(VISIBLE);
                pauseText.setVisibility(GONE);
                sendText.setVisibility(GONE);
                break;
            case 2: // recording
                timeText.setText(String.format(getContext().getString(R.string.txwl_record_time), duration, 60));
                timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.TX_CO_BLUESEC));
                packUpText.setVisibility(VISIBLE);
                cancelText.setVisibility(VISIBLE);
                startText.setVisibility(GONE);
                pauseText.setVisibility(VISIBLE);
                sendText.setVisibility(GONE);
                tipText.setText(R.string.txwl_click_to_pause);
                break;
            case 3: // paused
                startText.setVisibility(GONE);
                pauseText.setVisibility(GONE);
                sendText.setVisibility(VISIBLE);
                tipText.setVisibility(GONE);
                packUpText.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only a granted RECORD_AUDIO permission leads to startRecording. A refusal is reported as
     * error 1012020002 with the permission-failed message.
     */
    private void requestRecordPermission() {
        PermissionUtils.request(getContext(), Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    startRecording();
                } else if (recordListener != null) {
                    ApiError error = ApiError.create(1012020002L, getContext().getString(R.string.txwl_permission_record_failed));
                    recordListener.onError(error);
                }
            }
        });
    }

    private void startRecording() {
        // A recorder that has not yet posted its stopped message is still busy, so the start is
        // remembered and replayed later from the handler.
        if (!idle) {
            restartPending = true;
            return;
        }

        // If the view is idle but still holds a recorder, this start only discards that recorder
        // and its file and then returns, so another start is needed to record.
        if (recorder != null) {
            userStopped = true;
            discardRecording();
            return;
        }

        // Each clip gets a fresh file under a Music directory, named with the current millisecond
        // timestamp. If the file is missing, the start aborts with the file-error message.
        File fileDir = StorageUtils.createFile(getContext(), "Music",
                "TXWLRecordView" + System.currentTimeMillis() + ".mp3", true);
        if (fileDir == null || !fileDir.exists()) {
            if (recordListener != null) {
                ApiError error = ApiError.create(1012020002L, getContext().getString(R.string.txwl_permission_record_file_error));
                recordListener.onError(error);
            }
            return;
        }
        filePath = fileDir.getAbsolutePath();
        recorder = new RecMicToMp3(filePath, 8000);
        // The recorder's messages arrive here. what 1 marks the recorder stopped, detaches this
        // handler and runs any deferred start. Codes 2 to 8 are all reported as the same file
        // error, and nothing is stopped here.
        recorder.setHandle(new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: // recorder stopped
                        idle = true;
                        if (recorder != null) {
                            recorder.setHandle(null);
                        }
                        if (restartPending) {
                            restartPending = false;
                            startRecording();
                        }
                        break;
                    case 2: // recorder errors
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        if (recordListener != null) {
                            ApiError error = ApiError.create(1012020002L, getContext().getString(R.string.txwl_permission_record_file_error));
                            recordListener.onError(error);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        ChunkedLogger.debug("TXWLRecordView", "start record " + System.currentTimeMillis());
        recordStartTime = System.currentTimeMillis();
        duration = 0;
        // Reset for each clip so that an earlier user stop does not suppress reporting of this
        // one.
        userStopped = false;
        // Counts down 60 s in 1 s steps. Each tick turns the remaining time into elapsed seconds:
        // 45300 ms left gives 45300/1000 = 45, so duration is 15. Each tick also reapplies state
        // 2, so the recording UI first appears on the first tick.
        timer = new CountDownTimer(TimeUnit.SECONDS.toMillis(60L), TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                duration = (int) (60L - millisUntilFinished / 1000);
                ChunkedLogger.debug("TXWLRecordView", "onTick mDuration " + duration + System.currentTimeMillis());
                setStatus(2);
                if (recordListener != null) {
                    recordListener.onCountChanged(duration);
                }
            }

            @Override
            public void onFinish() {
                if (!userStopped) {
                    duration++;
                    timeText.setText(String.format(getContext().getString(R.string.txwl_record_time), duration, 60));
                }
                ChunkedLogger.debug("TXWLRecordView", "end record " + System.currentTimeMillis());
                stopRecorder();
            }
        };
        timer.start();
        recorder.start();
        idle = false;
    }

    /**
     * Deletes the current clip's file if a path was ever set. filePath is kept, so later calls
     * target the same path. A failed delete is ignored, and exceptions are only printed.
     */
    public void deleteRecordFile() {
        if (!TextUtils.isEmpty(this.filePath)) {
            try {
                File file = new File(filePath);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws the current clip away: stops recording, deletes the file, returns to state 1 and
     * calls onStart. Callers set userStopped first, or a pause already set it, so stopRecorder
     * does not report the discarded clip.
     */
    private void discardRecording() {
        stopRecorder();
        deleteRecordFile();
        setStatus(1);
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    /**
     * Passes the file, its length and whether the user stopped it to onUpdate, then resets the
     * panel. This runs from stopRecorder when the 60 s limit ends a clip, and from the send button
     * after a pause.
     */
    private void finishRecording() {
        if (recordListener != null) {
            recordListener.onUpdate(filePath, duration, userStopped);
        }
        setStatus(1);
        // The flag is consumed when the recorder posts its stopped message, and that handler calls
        // startRecording for the next clip.
        if (!userStopped) {
            //录音因60s停止后启动一段新录音
            restartPending = true;
        }
    }


    /**
     * Cancels the timer and stops the recorder, nulling both so that a later start builds new
     * ones. The finally block reports the clip through finishRecording only when userStopped is
     * false, meaning the timer ended it, and it does so even if recorder.stop() threw.
     */
    private void stopRecorder() {
        ChunkedLogger.debug("TXWLRecordView", "stop mDuration" + duration);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            if (recorder != null) {
                recorder.stop();
                recorder = null;
            }
        } catch (Exception e) {
            ChunkedLogger.debug("TXWLRecordView", "stop Exception " + e.getMessage());
        } finally {
            if (!userStopped) {
                finishRecording();
            }
        }
    }

    private void showCancelDialog() {
        DialogBuilder.createDialog(getContext(), null,
                getContext().getString(R.string.txwl_record_cancel),
                getContext().getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getContext().getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        // In state 2 the recorder is still running, so userStopped must be set to
                        // keep the clip from being sent; in state 3 the pause already set it. In
                        // state 1, confirming does nothing.
                        if (status == 2) {
                            userStopped = true;
                            discardRecording();
                        } else if (status == 3) {
                            discardRecording();
                        }
                    }
                });
    }

    private void tryStartRecording() {
        requestRecordPermission();
    }

    /**
     * A pause within one second of the clip's start is refused with the too-short message, and
     * recording continues. Otherwise the recorder is stopped rather than suspended: the file is
     * kept, state 3 shows the send button and onStop is called.
     */
    private void onPauseClicked() {
        if (System.currentTimeMillis() - recordStartTime < 1000) {
            if (recordListener != null) {
                ApiError error = ApiError.create(1012020002L, getContext().getString(R.string.txwl_record_time_short));
                recordListener.onError(error);
            }
        } else {
            userStopped = true;
            stopRecorder();
            setStatus(3);
            if (recordListener != null) {
                recordListener.onStop();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        } else if (id == R.id.tv_start_record) {
            // Clicks within 500 ms of the last accepted one are dropped; for example, a second tap
            // 300 ms later is ignored.
            if (SystemClock.elapsedRealtime() - lastStartClickTime < 500) {
                ChunkedLogger.debug("TXWLRecordView", "tv_start_record click too short");
                return;
            }
            lastStartClickTime = SystemClock.elapsedRealtime();
            tryStartRecording();
        } else if (id == R.id.tv_pause_record) {
            onPauseClicked();
        } else if (id == R.id.tv_send_record) {
            // The same 500 ms guard applies here, so a double tap cannot pass the clip to onUpdate
            // twice.
            if (SystemClock.elapsedRealtime() - lastSendClickTime < 500) {
                ChunkedLogger.debug("TXWLRecordView", "tv_send_record click too short");
                return;
            }
            lastSendClickTime = SystemClock.elapsedRealtime();
            finishRecording();
        } else if (id == R.id.tv_pack_up) {
            if (recordListener != null) {
                recordListener.onFinish();
            }
        }
    }

    /**
     * Public way to drop the current clip. Setting userStopped first keeps the clip from being
     * reported through onUpdate.
     */
    public void cancelRecord() {
        userStopped = true;
        discardRecording();
    }
}
