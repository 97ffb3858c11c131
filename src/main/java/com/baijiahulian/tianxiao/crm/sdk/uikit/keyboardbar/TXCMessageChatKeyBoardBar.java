/*
 * Chat input bar that switches between a text field and a hold-to-talk button, and shows a paged
 * panel of extra input views in its footer. It reports keyboard and panel state to a single
 * KeyBoardBarListener. The constructor inflates the layout, wires the buttons to onClick, and
 * wires the custom edit text's callbacks to focus and button-visibility updates. Keyboard pop,
 * close and height changes from the base class, plus size changes of the edit text, all end in
 * onStateChanged with the inherited keyboardState. A back press while the footer is shown only
 * hides the footer.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit.keyboardbar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.views.TXAutoHeightLayout;

import java.util.List;

import rx.functions.Action1;

import unnamed.PermissionUtils;

public class TXCMessageChatKeyBoardBar extends TXAutoHeightLayout implements View.OnClickListener, TXWeixinConsultEditText.OnKeyBackListener {

    private ImageView voiceSwitchView; // 语音或文字切换按钮
    private TextView voiceTapView; // 语音录制按钮
    private RelativeLayout inputLayout; // 文字输入布局
    private ImageView moreImage; // 更多图片
    private TextView sendText; // 发送文字
    private FrameLayout footerLayout; // 底部功能布局
    private ViewPager footerPager;
    private LayoutInflater inflater;
    /**
     * Holds one dot view per page; the child at currentPage is the activated one.
     */
    private LinearLayout guideContainer;
    private TXWeixinConsultEditText inputEditText;
    private KeyBoardBarListener keyBoardBarListener; // 消息输入面板的监听

    private ViewPagerAdapter pagerAdapter;
    /**
     * Index of the page whose dot is activated; only GuidePageChangeListener updates it.
     */
    private int currentPage = 0;

    public interface KeyBoardBarListener {
        /**
         * height is the keyboard height from the base layout's callbacks, or -1 when the call
         * comes from an edit text size change or notifyStateChanged.
         */
        void onStateChanged(int state, int height);
        void onSendText(String dt);
    }

    public TXCMessageChatKeyBoardBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The layout is inflated into this view itself, so initViews must run after it; every
        // findViewById there depends on those ids being in this layout.
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tx_layout_keyboardbar, this);
        initViews();
    }

    private void initViews() {
        voiceSwitchView = (ImageView) findViewById(R.id.tx_iv_voice_or_text);
        voiceTapView = (TextView) findViewById(R.id.tx_tv_voice_tap);
        inputLayout = (RelativeLayout) findViewById(R.id.tx_rl_input);
        moreImage = (ImageView) findViewById(R.id.tx_iv_more);
        sendText = (TextView) findViewById(R.id.tx_tv_send);
        footerLayout = (FrameLayout) findViewById(R.id.tx_ll_foot);
        footerPager = (ViewPager) findViewById(R.id.tx_ll_foot_vp);
        guideContainer = (LinearLayout) findViewById(R.id.tx_ll_foot_vp_guide);
        inputEditText = (TXWeixinConsultEditText) findViewById(R.id.tx_et_input);
        pagerAdapter = new ViewPagerAdapter();
        footerPager.setAdapter(pagerAdapter);
        footerPager.setOnPageChangeListener(new GuidePageChangeListener());
        setAutoHeightLayoutView(footerLayout);
        // 设置按钮监听
        voiceSwitchView.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        sendText.setOnClickListener(this);

        // 设置输入框监听
        inputEditText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!inputEditText.isFocused()) {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps focusability in step with focus. Gaining focus requests it again; losing
                // it turns focusable off until the next touch.
                if (hasFocus) {
                    setEditableState(true);
                } else {
                    setEditableState(false);
                }

            }
        });
        // Fires when the field's height changes after its first layout, for example when the text
        // wraps onto more lines. The report is posted so it runs after the current pass, always
        // with height -1.
        inputEditText.setOnSizeChangedListener(new TXWeixinConsultEditText.OnSizeReadyListener() {
            @Override
            public void onSizeReady() {
                TXCMessageChatKeyBoardBar.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (keyBoardBarListener != null) {
                            keyBoardBarListener.onStateChanged(keyboardState, -1);
                        }
                    }
                });
            }
        });
        inputEditText.setOnTextChangedInterface(new TXWeixinConsultEditText.OnTextEditedListener() {
            @Override
            public void onTextEdited(CharSequence input) {
                // Trimmed text decides which button shows: whitespace-only input counts as empty
                // and keeps the more button, and any other character switches to send.
                if (TextUtils.isEmpty(input.toString().trim())) {
                    moreImage.setVisibility(VISIBLE);
                    sendText.setVisibility(GONE);
                } else {
                    moreImage.setVisibility(GONE);
                    sendText.setVisibility(VISIBLE);
                }

            }
        });
        inputEditText.setOnKeyBackListener(this);
    }

    /**
     * Clearing focusable also takes focus away from the field. Setting it back does not restore
     * focus by itself, hence the requestFocus.
     */
    private void setEditableState(boolean flag) {
        if (flag) {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
        } else {
            inputEditText.setFocusable(false);
            inputEditText.setFocusableInTouchMode(false);
        }
    }

    public void clearEditText() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    public void setEditText(String text) {
        if (inputEditText != null) {
            // A null text is ignored. Otherwise the caret goes to the end, the text row is shown
            // and focused, and the keyboard is opened in a posted task so it runs after these view
            // changes.
            if (text != null) {
                inputEditText.setText(text);
                inputEditText.setSelection(inputEditText.getText().length());
                showTextInput();
                setEditableState(true);
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        TXAutoHeightLayout.openSoftKeyboard(inputEditText);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.tx_iv_voice_or_text) { // 显示语音图标按钮
            // The switch only acts once PermissionUtils reports the request as granted; a denial
            // leaves the current mode unchanged.
            PermissionUtils
                    .request(v.getContext())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // A shown inputLayout means text mode, so the tap switches to
                                // voice. Otherwise it returns to text mode and opens the keyboard
                                // at once.
                                if (inputLayout.isShown()) {
                                    showVoiceInput();
                                } else {
                                    showTextInput();
                                    setEditableState(true);
                                    TXAutoHeightLayout.openSoftKeyboard(inputEditText);
                                }
                            }
                        }
                    });

        } else if (id == R.id.tx_tv_send) { // 发送文本消息
            if (keyBoardBarListener != null) {
                // Sends the trimmed text. The field is left as it is; clearing is done through
                // clearEditText.
                keyBoardBarListener.onSendText(inputEditText.getText().toString().trim());
            }
        } else if (id == R.id.tx_iv_more) { // 显示选择更多输入类型的面板
            // The more button always brings back text mode first. In state 100 or 103 it notifies
            // the listener, shows the footer panel and reports a close with the inherited
            // autoViewHeight, then makes the field non-focusable. In state 102 it makes the field
            // editable and opens the keyboard. Any other state only gets text mode.
            showTextInput();
            switch (keyboardState) {
                case 100:
                case 103:
                    notifyStateChanged();
                    showAutoView();
                    onSoftClose(autoViewHeight);
                    setEditableState(false);
                    break;
                case 102:
                    setEditableState(true);
                    openSoftKeyboard(inputEditText);
                    break;
                default:
                    break;
            }
        }
    }

    private void showTextInput() {
        voiceSwitchView.setBackgroundResource(R.drawable.txc_ic_voice_u2);
        inputLayout.setVisibility(VISIBLE);
        voiceTapView.setVisibility(GONE);
        // Same rule as the text listener: empty trimmed text shows the more button, anything else
        // shows send.
        if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
            moreImage.setVisibility(VISIBLE);
            sendText.setVisibility(GONE);
        } else {
            moreImage.setVisibility(GONE);
            sendText.setVisibility(VISIBLE);
        }
    }

    private void showVoiceInput() {
        // Voice mode hides the footer panel and the text row, and always shows the more button in
        // place of send.
        hideAutoView();
        voiceSwitchView.setBackgroundResource(R.drawable.txc_ic_keyboard_u2);
        inputLayout.setVisibility(GONE);
        voiceTapView.setVisibility(VISIBLE);
        moreImage.setVisibility(VISIBLE);
        sendText.setVisibility(GONE);
    }

    /**
     * Pages are the views given through setPageViews. Each page's key object is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public void setViews(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // No views set yet gives an empty pager instead of a failure.
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the activated state from the old page's dot to the new one; this needs a dot
            // at both indexes in guideContainer.
            if (position != currentPage) {
                ImageView current = (ImageView) guideContainer.getChildAt(currentPage);
                ImageView dst = (ImageView) guideContainer.getChildAt(position);
                current.setActivated(false);
                dst.setActivated(true);
                currentPage = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 这是一个代理方法
     *
     * @param views
     */
    public void setPageViews(List<View> views, int size) {
        // size sets only the number of dots, separately from views.size(). With size 1 or less no
        // dots are added; size 3 adds three dots with the first one activated.
        pagerAdapter.setViews(views);
        pagerAdapter.notifyDataSetChanged();
        guideContainer.removeAllViews();
        ImageView imageView;
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                imageView = (ImageView) inflater.inflate(R.layout.tx_iv_main_message_keyboard_vp_guide, guideContainer, false);
                guideContainer.addView(imageView);
                if (i == 0) {
                    imageView.setActivated(true);
                }
            }
        }
    }

    /**
     * 通知状态改变
     */
    public void notifyStateChanged() {
        // Posted so the listener runs on a later pass of the UI queue, with height -1.
        TXCMessageChatKeyBoardBar.this.post(new Runnable() {
            @Override
            public void run() {
                if (keyBoardBarListener != null) {
                    keyBoardBarListener.onStateChanged(keyboardState, -1);
                }
            }
        });
    }

    @Override
    public void onSoftPop(final int keyboardHeight) {
        super.onSoftPop(keyboardHeight);
        // The base class runs first, and keyboardState is read later inside the posted task. This
        // report is posted, unlike close and height change, which call the listener synchronously.
        TXCMessageChatKeyBoardBar.this.post(new Runnable() {
            @Override
            public void run() {
                if (keyBoardBarListener != null) {
                    keyBoardBarListener.onStateChanged(keyboardState, keyboardHeight);
                }
            }
        });
    }

    @Override
    public void onSoftClose(int keyboardHeight) {
        super.onSoftClose(keyboardHeight);
        if (keyBoardBarListener != null) {
            keyBoardBarListener.onStateChanged(keyboardState, keyboardHeight);
        }
    }

    @Override
    public void onSoftHeightChanged(int keyboardHeight) {
        super.onSoftHeightChanged(keyboardHeight);
        if (keyBoardBarListener != null) {
            keyBoardBarListener.onStateChanged(keyboardState, keyboardHeight);
        }
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarListener listener) {
        keyBoardBarListener = listener;
    }

    public void setVoicePressListener(OnTouchListener pressListener) {
        voiceTapView.setOnTouchListener(pressListener);
    }

    public void setVoiceButtonText(String text) {
        voiceTapView.setText(text);
    }

    @Override
    public boolean onKeyBack() {
        // Called by the edit text before the keyboard handles back. Returning true when the footer
        // was shown consumes the press, so only the panel closes.
        boolean handled = false;
        if (footerLayout != null && footerLayout.isShown()) {
            hideAutoView();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Same rule for back key events dispatched through this layout: a shown footer is hidden
        // and the event consumed; otherwise normal dispatch applies.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (footerLayout != null && footerLayout.isShown()) {
                    hideAutoView();
                    handled = true;
                } else {
                    handled = super.dispatchKeyEvent(event);
                }
                break;
            default:
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state is mirrored to the field, so a disabled bar also refuses typing.
        if (enabled) {
            inputEditText.setEnabled(true);
        } else {
            inputEditText.setEnabled(false);
        }
    }
}
