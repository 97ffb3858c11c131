/*
 * Bottom input bar for online chat that switches between a text input row and an audio recording
 * panel in a collapsible footer, and forwards blackboard and image taps. Button taps go through
 * onClick, which picks a mode, opens or hides the footer through the inherited auto-height methods
 * and sets the edit field's focus. Soft-keyboard callbacks and edit-field resizes become
 * onKeyBoardHeightChanged reports for the host. The record view calls back through the
 * RoomCallback methods, which swap the record tip and the button row and hand finished audio to
 * the host.
 */
package com.baijiahulian.tianxiao.welive.sdk.uikit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.welive.sdk.R;

import unnamed.ApiError;
import unnamed.KeyboardBarBinding;
import unnamed.RoomCallback;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

/**
 * 在线交流时底部的输入bar
 */

public class TXWLMessageChatKeyBoardBar extends TXWLAutoHeightLayout
        implements RoomCallback, View.OnClickListener, TXWLEditText.KeyBackListener {
    /**
     * Optional host listener. Every call to it is null-checked, so the bar works without one.
     */
    private TXWLMessageChatKeyBoardBar.KeyBoardBarViewListener keyBoardBarListener;
    private KeyboardBarBinding binding;
    /**
     * When false, the soft-keyboard pop and close callbacks are ignored entirely, and
     * setSupportSoftPop closes an open text mode.
     */
    private boolean softPopSupported = true;
    private TextView recordInfoTitle;
    /**
     * Zero until a mode is shown, then 1 after showAudioMode or 2 after showTextMode. It is never
     * reset when the footer hides, so it keeps the last mode chosen.
     */
    private int currentType;
    /**
     * Set by onFinish and cleared by resetRecordView or showAudioMode. On every count tick it
     * decides whether the tip or the button row is visible.
     */
    private boolean recordFinished;

    public TXWLMessageChatKeyBoardBar(Context context) {
        this(context, null);
    }

    public TXWLMessageChatKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view, so the binding's views exist before bindListeners
        // wires them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.txwl_layout_key_board_bar,
                this, true);
        bindListeners();
    }

    private void bindListeners() {
        binding.llAudio.setOnClickListener(this);
        binding.llText.setOnClickListener(this);
        binding.llBlackboard.setOnClickListener(this);
        binding.llImage.setOnClickListener(this);
        binding.tvSendText.setOnClickListener(this);

        // Registers the footer as the panel that the inherited showAutoView and hideAutoView open
        // and close.
        setAutoHeightLayoutView(binding.rlFootFunc);

        // Makes a touch on an unfocused field focusable again, because setEditableState(false)
        // removes focusability. Returning false lets the normal touch handling still place the
        // cursor.
        binding.etInput.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!binding.etInput.isFocused()) {
                    binding.etInput.setFocusable(true);
                    binding.etInput.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        // Keeps focusability in step with focus: gaining focus also requests it, and losing focus
        // makes the field unfocusable until it is touched again.
        binding.etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setEditableState(true);
                } else {
                    setEditableState(false);
                }
            }

        });

        binding.etInput.setOnSizeChangedListener(new TXWLEditText.SizeChangedListener() {
            @Override
            public void onSizeChanged2() {
                // Posted so the host is told after the current layout pass, when buttonBarHeight
                // reflects the new size. The -1 keyboard height marks a report that carries no
                // keyboard size.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (TXWLMessageChatKeyBoardBar.this.keyBoardBarListener != null) {
                            TXWLMessageChatKeyBoardBar.this.keyBoardBarListener.onKeyBoardHeightChanged(TXWLMessageChatKeyBoardBar.this.buttonBarHeight, -1);
                        }
                    }
                });
            }
        });

        binding.etInput.setOnTextChangedInterface(new TXWLEditText.TextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence content) {
                // The send button is enabled only when the trimmed text is non-empty, so input of
                // only spaces keeps it disabled.
                if (TextUtils.isEmpty(content.toString().trim())) {
                    binding.tvSendText.setEnabled(false);
                } else {
                    binding.tvSendText.setEnabled(true);
                }
            }
        });
        binding.etInput.setOnKeyBackListener(this);

        // Routes the record view's callbacks to the RoomCallback methods in this class.
        binding.recordView.setRecordListener(this);
    }

    private void setEditableState(boolean editable) {
        if (editable) {
            binding.etInput.setFocusable(true);
            binding.etInput.setFocusableInTouchMode(true);
            binding.etInput.requestFocus();
        } else {
            binding.etInput.setFocusable(false);
            binding.etInput.setFocusableInTouchMode(false);
        }
    }

    public void clearInput() {
        if (binding.etInput != null) {
            binding.etInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Sends the trimmed text from getTextContent. The field is not cleared here; clearInput
        // does that.
        if (i == R.id.tv_send_text) {
            if (keyBoardBarListener != null) {
                keyBoardBarListener.onSendText(getTextContent());
            }
        } else if (i == R.id.ll_audio) {
            //切换音频录制
            if (binding.llAudio.isSelected()) {
                //已经被选中
                binding.llAudio.setSelected(false);
                hideAutoView();
            } else {
                // In audio mode the footer opens. If audio is already selected, a second tap
                // closes it instead, making the button a toggle.
                notifyHeightChanged();
                //显示音频bar
                showAutoView();
                showAudioMode();
                // Audio mode drops edit-field focus so the text field does not keep the keyboard
                // up over the recording panel.
                setEditableState(false);
            }
        } else if (i == R.id.ll_text) {
            //切换文本输入
            if (binding.llText.isSelected()) {
                //已经被选中
                hideAutoView();
                binding.llText.setSelected(false);
                // A second tap on the text button hides both the footer and the input row.
                binding.rlInput.setVisibility(View.GONE);
            } else {
                //显示input
                showTextMode();
                setEditableState(true);
                // Text mode needs focus before the soft keyboard is opened on the field.
                openSoftKeyboard(binding.etInput);
            }
        } else if (i == R.id.ll_blackboard) {
            //黑板
            if (this.keyBoardBarListener != null) {
                keyBoardBarListener.onBlackboardClick();
            }
            // Blackboard and image taps both close the footer and clear both mode selections after
            // notifying the host.
            hideAutoView();
            binding.llAudio.setSelected(false);
            binding.llText.setSelected(false);
        } else if (i == R.id.ll_image) {
            //图片
            if (this.keyBoardBarListener != null) {
                keyBoardBarListener.onImageClick();
            }
            hideAutoView();
            binding.llAudio.setSelected(false);
            binding.llText.setSelected(false);
        }
    }

    private void showTextMode() {
        currentType = 2;
        binding.rlInput.setVisibility(VISIBLE);
        binding.llText.setSelected(true);
        binding.llAudio.setSelected(false);
    }

    private void showAudioMode() {
        currentType = 1;
        // Reapplies the inherited footer height so the audio panel keeps the size it had.
        setAutoViewHeight(this.autoViewHeight);
        binding.rlInput.setVisibility(GONE);
        binding.llAudio.setSelected(true);
        binding.llText.setSelected(false);
        int status = getRecordStatus();
        // Under record status 2 or 3 the tip replaces the button row when the panel reopens.
        if (status == 3 || status == 2) {
            binding.tvRecordInfo.setVisibility(VISIBLE);
            binding.llButtons.setVisibility(INVISIBLE);
        }

        // A visible title means a finished recording. Reopening audio mode hides it and clears
        // recordFinished, so the count ticks show the tip again.
        if (recordInfoTitle != null && recordInfoTitle.isShown()) {
            recordInfoTitle.setVisibility(GONE);
            recordFinished = false;
        }
    }

    public void notifyHeightChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                if (keyBoardBarListener != null) {
                    keyBoardBarListener.onKeyBoardHeightChanged(buttonBarHeight, -1);
                }
            }
        });
    }

    public void setSupportSoftPop(boolean support) {
        softPopSupported = support;
        // Turning support off while in text mode (type 2) closes the footer and the input row
        // straight away.
        if (!softPopSupported && getCurrentType() == 2) {
            hideAutoView();
            binding.llText.setSelected(false);
            binding.rlInput.setVisibility(GONE);
        }
    }

    @Override
    public void onSoftKeyboardPop(final int keyboardSize) {
        if (softPopSupported) {
            super.onSoftKeyboardPop(keyboardSize);
            // Posted so the host hears about the pop after the inherited handling and the current
            // pass finish, along with the reported keyboard size.
            post(new Runnable() {
                @Override
                public void run() {
                    if (keyBoardBarListener != null) {
                        keyBoardBarListener.onKeyBoardHeightChanged(buttonBarHeight, keyboardSize);
                    }
                }
            });
        }
    }

    @Override
    public void onSoftKeyboardClose(int height) {
        if (softPopSupported) {
            super.onSoftKeyboardClose(height);
            // A closed keyboard also ends text mode, hiding the input row and deselecting the text
            // button. Unlike the pop, the host is told at once.
            binding.rlInput.setVisibility(GONE);
            binding.llText.setSelected(false);
            if (this.keyBoardBarListener != null) {
                keyBoardBarListener.onKeyBoardHeightChanged(buttonBarHeight, height);
            }
        }
    }

    @Override
    public void onSoftKeyboardChanged(int height) {
        // Unlike pop and close, this runs whatever softPopSupported is.
        super.onSoftKeyboardChanged(height);
        if (this.keyBoardBarListener != null) {
            keyBoardBarListener.onKeyBoardHeightChanged(buttonBarHeight, height);
        }
    }

    public void setOnKeyBoardBarViewListener(TXWLMessageChatKeyBoardBar.KeyBoardBarViewListener l) {
        this.keyBoardBarListener = l;
    }

    @Override
    public boolean onKeyBack() {
        // Called from the edit field before the input method. It consumes back only while the
        // footer is shown.
        if (binding.rlFootFunc.isShown()) {
            hideAutoView();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // With the footer shown, back closes it and restores the button row. Otherwise the
                // case falls through to default, so back and other keys get the normal dispatch.
                if (binding.rlFootFunc.isShown()) {
                    hideAutoView();
                    binding.llAudio.setSelected(false);
                    binding.tvRecordInfo.setVisibility(GONE);
                    binding.llButtons.setVisibility(VISIBLE);
                    return true;
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    public boolean isKeyBoardShown() {
        return binding.rlFootFunc.isShown();
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setRecordInfoTitle(@NonNull TextView tvRecordInfoTitle) {
        recordInfoTitle = tvRecordInfoTitle;
    }

    // region record view interface implementation

    @Override
    public void onError(ApiError error) {
        ToastHelper.showText(getContext(), error.message);
    }

    @Override
    public void onCountChanged(int progress) {
        // Progress is counted against 60. For example, progress 45 leaves 15, so the blue start
        // tip shows with "45 of 60" in the title. Progress 52 leaves 8, so the red countdown shows
        // 8.
        int timeLeft = 60 - progress;
        if (timeLeft > 10) {
            binding.tvRecordInfo.setText(R.string.txwl_record_tip_start);
            int color = ContextCompat.getColor(getContext(), R.color.TX_CO_BLUESEC);
            binding.tvRecordInfo.setBackgroundColor(color);

            if (recordInfoTitle != null) {
                recordInfoTitle.setText(getContext().getString(R.string.txwl_recording_tip_title_format,
                        progress, 60));
                recordInfoTitle.setBackgroundColor(color);
            }
        } else {
            //剩余时间小于等于10秒，显示倒计时
            String timeLeftContent = String.format(getContext().getString(R.string.txwl_record_tip_will_send),
                    timeLeft);
            binding.tvRecordInfo.setText(timeLeftContent);
            int color = ContextCompat.getColor(getContext(), R.color.TX_CO_RED);
            binding.tvRecordInfo.setBackgroundColor(color);

            if (recordInfoTitle != null) {
                recordInfoTitle.setText(getContext().getString(R.string.txwl_recording_will_send_tip_title_format,
                        timeLeft));
                recordInfoTitle.setBackgroundColor(color);
            }
        }
        // Runs on every tick, so after onFinish the button row stays visible while counting
        // continues.
        if (recordFinished) {
            binding.tvRecordInfo.setVisibility(INVISIBLE);
            binding.llButtons.setVisibility(VISIBLE);
        } else {
            binding.tvRecordInfo.setVisibility(VISIBLE);
            binding.llButtons.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Stop restores the button row in place of the tip.
        binding.tvRecordInfo.setVisibility(GONE);
        binding.llButtons.setVisibility(VISIBLE);
    }

    @Override
    public void onStart() {
        binding.tvRecordInfo.setText(R.string.txwl_record_tip_click_send_record_next);
        binding.tvRecordInfo.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.TX_CO_BLUESEC));
    }

    @Override
    public void onUpdate(String audioPath, int time, boolean isCompleted) {
        // Each update forwards the path and time to the host. The tip is removed only when the
        // update is complete.
        if (keyBoardBarListener != null) {
            keyBoardBarListener.onRecordFinished(audioPath, time);
        }
        if (isCompleted) {
            binding.tvRecordInfo.setVisibility(GONE);
            binding.llButtons.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        recordFinished = true;
        binding.llButtons.setVisibility(VISIBLE);
        binding.tvRecordInfo.setVisibility(INVISIBLE);
        if (recordInfoTitle != null) {
            recordInfoTitle.setVisibility(VISIBLE);
        }
        // Runs after the title is made visible, so the title check for status 2 in
        // hideKeyBoardIfShown can pass.
        hideKeyBoardIfShown();
    }

    // endregion

    public void resetRecordView() {
        recordFinished = false;
        binding.tvRecordInfo.setVisibility(VISIBLE);
        binding.llButtons.setVisibility(INVISIBLE);
        // performClick goes through onClick. If audio is selected this closes the footer;
        // otherwise it reopens audio mode.
        binding.llAudio.performClick();
        if (recordInfoTitle != null) {
            recordInfoTitle.setVisibility(GONE);
        }
    }

    /**
     * 把键盘收起
     *
     * @return if keyboard had been hidden
     */
    public boolean hideKeyBoardIfShown() {
        boolean hideActualKeyBoard = false;
        if (isKeyBoardShown()) {
            // Text mode (type 2) always closes. Audio mode (type 1) depends on the record status:
            // 1 and 3 close, 2 closes only while the title is shown, and other statuses leave the
            // footer open and return false.
            if (currentType == 2) {
                hideAutoView();
                binding.llText.setSelected(false);
                hideActualKeyBoard = true;
            } else if (currentType == 1) {
                int status = getRecordStatus();
                switch (status) {
                    case 1:
                        binding.llAudio.setSelected(false);
                        hideAutoView();
                        hideActualKeyBoard = true;
                        break;
                    case 2:
                        if (recordInfoTitle != null && recordInfoTitle.isShown()) {
                            binding.llAudio.setSelected(false);
                            hideAutoView();
                            hideActualKeyBoard = true;
                        }
                        break;
                    case 3:
                        binding.llAudio.setSelected(false);
                        // Status 3 also swaps the tip back to the button row before hiding.
                        binding.tvRecordInfo.setVisibility(GONE);
                        binding.llButtons.setVisibility(VISIBLE);
                        hideAutoView();
                        hideActualKeyBoard = true;
                        break;
                    default:
                        break;
                }
            }
        }
        return hideActualKeyBoard;
    }

    public int getRecordStatus() {
        return binding.recordView.getRecordStatus();
    }

    public String getTextContent() {
        // Trimmed, so leading and trailing spaces never reach onSendText.
        return binding.etInput.getText().toString().trim();
    }

    public void resetRecord() {
        binding.recordView.cancelRecord();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled state on to the edit field, which the container's own setEnabled does
        // not change.
        super.setEnabled(enabled);
        if (enabled) {
            binding.etInput.setEnabled(true);
        } else {
            binding.etInput.setEnabled(false);
        }
    }

    public interface KeyBoardBarViewListener {
        void onSendText(String text);

        void onRecordFinished(String audioFilePath, int duration);

        void onBlackboardClick();

        void onImageClick();

        void onKeyBoardHeightChanged(int buttonBarHeight, int keyboardHeight);
    }
}
