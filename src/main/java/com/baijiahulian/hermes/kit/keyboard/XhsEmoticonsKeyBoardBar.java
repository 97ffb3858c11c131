package com.baijiahulian.hermes.kit.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiSelectEvent;
import unnamed.EmoticonsListener;
import unnamed.KeyBoardBarBuilder;

/**
 * Input bar of the chat: a text field with a send button, a hold-to-talk button that replaces the
 * field in voice mode, and a panel below for emoticons or the app entries. Opening the panel
 * reports state 103 with its height to the listener; closing it reports 102.
 */
public class XhsEmoticonsKeyBoardBar extends LinearLayout {

    public static final int STATE_PANEL_CLOSED = 102;
    public static final int STATE_PANEL_OPENED = 103;

    public interface KeyBoardBarViewListener {
        void onStateChanged(int eventType, int value);

        void onSendClick(String value);
    }

    /**
     * The grid of emoticons; a tapped one goes to the listeners.
     */
    public static class EmoticonsPageView extends GridView {
        private final List<EmoticonsListener> listeners = new ArrayList<>();
        private List<KeyBoardBarBuilder.Emoticon> emoticons = new ArrayList<>();

        public EmoticonsPageView(Context context) {
            super(context);
            setNumColumns(7);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    KeyBoardBarBuilder.Emoticon emoticon = EmoticonsPageView.this.emoticons.get(position);
                    EmojiSelectEvent event = new EmojiSelectEvent(emoticon.type, emoticon.content, emoticon.path);
                    for (EmoticonsListener listener : new ArrayList<>(listeners)) {
                        listener.onEmojiSelected(event);
                    }
                }
            });
        }

        public void addEmoticonsListener(EmoticonsListener listener) {
            listeners.add(listener);
        }

        void setEmoticons(List<KeyBoardBarBuilder.Emoticon> emoticons) {
            this.emoticons = new ArrayList<>(emoticons);
            List<String> names = new ArrayList<>();
            for (KeyBoardBarBuilder.Emoticon emoticon : emoticons) {
                names.add(emoticon.content);
            }
            setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            for (EmoticonsListener listener : listeners) {
                listener.onPageSelected(0);
            }
        }
    }

    private final EditText input;
    private final Button voiceButton;
    private final Button modeButton;
    private final Button emoticonButton;
    private final Button sendButton;
    private final Button appsButton;
    private final FrameLayout panel;
    private final EmoticonsPageView emoticonsPageView;
    private final FrameLayout appsContainer;
    private KeyBoardBarViewListener listener;
    private boolean voiceMode;

    public XhsEmoticonsKeyBoardBar(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        modeButton = smallButton(context, "语音");
        bar.addView(modeButton);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        voiceButton = new Button(context);
        voiceButton.setText("按住 说话");
        voiceButton.setVisibility(GONE);
        bar.addView(voiceButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        emoticonButton = smallButton(context, "表情");
        bar.addView(emoticonButton);
        sendButton = smallButton(context, "发送");
        sendButton.setVisibility(GONE);
        bar.addView(sendButton);
        appsButton = smallButton(context, "+");
        bar.addView(appsButton);

        panel = new FrameLayout(context);
        panel.setVisibility(GONE);
        int panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));
        emoticonsPageView = new EmoticonsPageView(context);
        panel.addView(emoticonsPageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        appsContainer = new FrameLayout(context);
        panel.addView(appsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.length() > 0;
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                appsButton.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmoticonPanel();
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (listener != null && !TextUtils.isEmpty(text.trim())) {
                    listener.onSendClick(text);
                }
            }
        });
        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!voiceMode);
            }
        });
        emoticonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(emoticonsPageView);
            }
        });
        appsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(appsContainer);
            }
        });
    }

    private static Button smallButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    public void setBuilder(KeyBoardBarBuilder.Config config) {
        emoticonsPageView.setEmoticons(config.emoticons);
    }

    public EmoticonsPageView getEmoticonsPageView() {
        return emoticonsPageView;
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
        this.listener = listener;
    }

    public void addAppsView(View view) {
        appsContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVoicePressListener(OnTouchListener listener) {
        voiceButton.setOnTouchListener(listener);
    }

    public void clearInput() {
        input.setText("");
    }

    public void hideEmoticonPanel() {
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
            notifyState(STATE_PANEL_CLOSED, 0);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    private void setVoiceMode(boolean voice) {
        voiceMode = voice;
        input.setVisibility(voice ? GONE : VISIBLE);
        voiceButton.setVisibility(voice ? VISIBLE : GONE);
        modeButton.setText(voice ? "键盘" : "语音");
        if (voice) {
            hideEmoticonPanel();
            hideSoftKeyboard();
        }
    }

    private void togglePanel(View page) {
        if (panel.getVisibility() == VISIBLE && page.getVisibility() == VISIBLE) {
            hideEmoticonPanel();
            return;
        }
        hideSoftKeyboard();
        emoticonsPageView.setVisibility(page == emoticonsPageView ? VISIBLE : GONE);
        appsContainer.setVisibility(page == appsContainer ? VISIBLE : GONE);
        panel.setVisibility(VISIBLE);
        notifyState(STATE_PANEL_OPENED, panel.getLayoutParams().height);
    }

    private void notifyState(int eventType, int value) {
        if (listener != null) {
            listener.onStateChanged(eventType, value);
        }
    }
}
