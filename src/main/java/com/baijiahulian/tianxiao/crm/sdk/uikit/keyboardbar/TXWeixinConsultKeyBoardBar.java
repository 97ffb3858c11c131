package com.baijiahulian.tianxiao.crm.sdk.uikit.keyboardbar;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.views.TXAutoHeightLayout;

/**
 * Input bar of the consult chat: a voice/keyboard switch, the text field (or the press-to-talk
 * button in voice mode), and a "+" button that opens the panel below (the apps or foot view),
 * which turns into "发送" once there is text. The listener gets the text to send and each change
 * of the keyboard state (100 nothing open, 102 panel open, 103 keyboard open) with the height.
 */
public class TXWeixinConsultKeyBoardBar extends TXAutoHeightLayout {

    public interface OnKeyBoardBarViewListener {
        void onAutoHeightChanged(int mode, int modeExtra);

        void onSendText(String content);
    }

    private final TextView modeButton;
    private final EditText editText;
    private final TextView voiceButton;
    private final TextView moreButton;
    private final TextView sendButton;
    private final FrameLayout panel;
    private OnKeyBoardBarViewListener listener;
    private boolean voiceMode;

    public TXWeixinConsultKeyBoardBar(Context context) {
        this(context, null);
    }

    public TXWeixinConsultKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.parseColor("#F7F7F7"));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(6), dp(6), dp(6), dp(6));
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        modeButton = newButton("语音");
        bar.addView(modeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(36)));

        FrameLayout inputFrame = new FrameLayout(context);
        bar.addView(inputFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        editText = new EditText(context);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setMaxLines(4);
        editText.setPadding(dp(8), dp(6), dp(8), dp(6));
        inputFrame.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        voiceButton = newButton("按住 说话");
        voiceButton.setBackgroundColor(Color.WHITE);
        voiceButton.setVisibility(GONE);
        inputFrame.addView(voiceButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));

        moreButton = newButton("+");
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        bar.addView(moreButton, new LinearLayout.LayoutParams(dp(40), dp(36)));
        sendButton = newButton("发送");
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundColor(Color.parseColor("#37A4F5"));
        sendButton.setVisibility(GONE);
        bar.addView(sendButton, new LinearLayout.LayoutParams(dp(56), dp(36)));

        panel = new FrameLayout(context);
        column.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoViewHeight));
        setAutoHeightLayoutView(panel);

        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!voiceMode);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardState == KEYBOARD_STATE_FUNC) {
                    hideAutoView();
                    openSoftKeyboard(editText);
                } else {
                    setVoiceMode(false);
                    hideSoftKeyboard();
                    showAutoView();
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (listener != null && !TextUtils.isEmpty(text.trim())) {
                    listener.onSendText(text);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = !TextUtils.isEmpty(s.toString().trim());
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                moreButton.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardState == KEYBOARD_STATE_FUNC) {
                    hideAutoView();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(8), 0, dp(8), 0);
        return button;
    }

    private void setVoiceMode(boolean voice) {
        voiceMode = voice;
        modeButton.setText(voice ? "键盘" : "语音");
        voiceButton.setVisibility(voice ? VISIBLE : GONE);
        editText.setVisibility(voice ? GONE : VISIBLE);
        if (voice) {
            hideSoftKeyboard();
            hideAutoView();
        } else {
            openSoftKeyboard(editText);
        }
    }

    public void setOnKeyBoardBarViewListener(OnKeyBoardBarViewListener listener) {
        this.listener = listener;
    }

    /** The view shown in the panel that "+" opens. */
    public void addAppsView(View view) {
        panel.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addFootView(View view) {
        addAppsView(view);
    }

    public void closePanel() {
        hideAutoView();
    }

    public void hideFootView() {
        hideAutoView();
    }

    /** Shows "+" again in place of "发送" when the field is empty. */
    public void resetMoreButtonIcon() {
        boolean hasText = !TextUtils.isEmpty(editText.getText().toString().trim());
        moreButton.setText("+");
        moreButton.setVisibility(hasText ? GONE : VISIBLE);
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void clearInput() {
        editText.setText("");
    }

    public void clearEditText() {
        clearInput();
    }

    /** Puts text in the field (text mode), with the cursor at its end. */
    public void setEditText(String text) {
        if (voiceMode) {
            setVoiceMode(false);
        }
        editText.setText(text);
        if (text != null) {
            editText.setSelection(text.length());
        }
    }

    public void setVoiceButtonText(String text) {
        voiceButton.setText(text);
    }

    /** Touches of the press-to-talk button go to listener. */
    public void setVoicePressListener(OnTouchListener listener) {
        voiceButton.setOnTouchListener(listener);
    }

    private void notifyState(int extra) {
        if (listener != null) {
            listener.onAutoHeightChanged(keyboardState, extra);
        }
    }

    @Override
    public void showAutoView() {
        super.showAutoView();
        notifyState(autoViewHeight);
    }

    @Override
    public void hideAutoView() {
        super.hideAutoView();
        notifyState(0);
    }

    @Override
    public void onSoftPop(int keyboardHeight) {
        super.onSoftPop(keyboardHeight);
        notifyState(keyboardHeight);
    }

    @Override
    public void onSoftClose(int keyboardHeight) {
        super.onSoftClose(keyboardHeight);
        notifyState(0);
    }
}
