/*
 * Comment input bar with an image button, an audio toggle checkbox, a character counter and a
 * footer that holds a recorder view. It keeps the footer and the soft keyboard in step through the
 * auto-height parent's keyboard callbacks: showing the keyboard unchecks the audio box, hiding the
 * keyboard collapses the footer unless audio is checked, and Back closes an open footer. Clicks
 * and recording results go to a ViewStateCallback set through setBarListener; while none is set,
 * the image button does nothing and recordings are dropped.
 */
package com.baijiahulian.tianxiao.core.sdk.view.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.core.sdk.R;
import com.baijiahulian.tianxiao.views.TXAutoHeightLayout;
import com.baijiahulian.tianxiao.views.recorder.TXRecorderView;

import unnamed.ApiResult;
import unnamed.SelectionCallback;
import unnamed.ToastHelper;
import unnamed.ViewStateCallback;

public class TXCommentBarLayout extends TXAutoHeightLayout {

    private ImageView imageView;
    private CheckBox audioCheckBox;
    private TextView numberText;

    private TXRecorderView recorderView;
    private View footerView;

    private Context context;
    /**
     * Kept in a field so it can be detached and reattached around setChecked calls made in code,
     * which then skip showRecorder and hideRecorder.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private SelectionCallback recordListener;

    /**
     * May be null; every use checks it first.
     */
    private ViewStateCallback barListener;
    /**
     * Set by the keyboard callbacks and read by showRecorder to decide whether the keyboard must
     * be hidden first.
     */
    private boolean keyboardShown;

    public TXCommentBarLayout(Context context) {
        this(context, null);
    }

    public TXCommentBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.tx_layout_view_comment_bar, this);

        imageView = (ImageView) findViewById(R.id.iv_image);
        audioCheckBox = (CheckBox) findViewById(R.id.cb_audio);
        numberText = (TextView) findViewById(R.id.tv_number);

        recorderView = (TXRecorderView) findViewById(R.id.rv_recorder);
        footerView = findViewById(R.id.ll_footer);
        // Hands the footer to the parent layout as the view it sizes against the keyboard.
        setAutoHeightLayoutView(footerView);

        // The image button first stops any ongoing action. If the listener reports the images full, a toast
        // shows the max image number built from getStatus(); otherwise picking starts.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onStopAudio();
                    if (barListener.isImageFull()) {
                        ToastHelper.showText(context.getString(R.string.tx_view_comment_tips_max_image_number, barListener.getStatus()));
                    } else {
                        barListener.onPickImages();
                    }
                }
            }
        });
        // Any toggle first calls onStopAudio. Checking the box shows the recorder; unchecking it
        // calls hideRecorder, which sets the box to false again with this listener detached, so it
        // does not recurse.
        checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (barListener != null) {
                    barListener.onStopAudio();
                }
                if (isChecked) {
                    showRecorder();
                } else {
                    hideRecorder();
                }
            }
        };
        audioCheckBox.setOnCheckedChangeListener(checkedListener);
        recordListener = new SelectionCallback() {
            @Override
            public void onConfirm() {
                if (barListener != null) {
                    barListener.onStopAudio();
                }
            }

            @Override
            public void onSelected(ApiResult result, String filePath, int length) {
                // Code 0 with a positive length forwards the path and length, and code 100 shows
                // the result message. Anything else, such as code 0 with length 0, is dropped
                // without notice.
                if (result.code == 0 && length > 0) {
                    if (barListener != null) {
                        barListener.onResult(filePath, length);
                    }
                } else if (result.code == 100) {
                    ToastHelper.showText(context, result.msg);
                }
            }
        };
        recorderView.setRecordListener(recordListener);
    }

    @Override
    public void onSoftKeyboardShown(int keyboardHeight) {
        super.onSoftKeyboardShown(keyboardHeight);
        keyboardShown = true;
        // Posted so the checkbox is changed after the current callback returns. The listener is
        // detached so unchecking here neither calls hideRecorder nor hides the footer.
        post(new Runnable() {
            @Override
            public void run() {
                if (audioCheckBox.isChecked()) {
                    audioCheckBox.setOnCheckedChangeListener(null);
                    audioCheckBox.setChecked(false);
                    audioCheckBox.setOnCheckedChangeListener(checkedListener);
                }
            }
        });
    }

    @Override
    public void onSoftKeyboardHidden(int keyboardHeight) {
        super.onSoftKeyboardHidden(keyboardHeight);
        keyboardShown = false;
        post(new Runnable() {
            @Override
            public void run() {
                // The footer stays open when the keyboard closes because the user checked audio;
                // otherwise it collapses with the keyboard.
                if (!audioCheckBox.isChecked()) {
                    hideFooter();
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key action is not checked, so a visible footer consumes both the down and the up event
        // of Back and hides itself on the first.
        boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (footerView != null && footerView.isShown()) {
                    hideFooter();
                    // do not trigger event
                    audioCheckBox.setOnCheckedChangeListener(null);
                    audioCheckBox.setChecked(false);
                    audioCheckBox.setOnCheckedChangeListener(checkedListener);
                    ret = true;
                } else {
                    ret = super.dispatchKeyEvent(event);
                }
                break;
            default:
                ret = super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    /**
     * Null or empty input shows 0; otherwise it shows the UTF-16 length, e.g. "hello" shows 5.
     */
    public void setTextLength(String input) {
        if (TextUtils.isEmpty(input)) {
            setNumber(0);
        } else {
            setNumber(input.length());
        }
    }

    public void showRecorder() {
        // The keyboard is hidden first only if it is showing, then the footer opens.
        if (keyboardShown) {
            InputMethodUtils.hideSoftInput(this);
        }
        showFooter();
    }

    public void hideRecorder() {
        hideFooter();
        // do not trigger event
        audioCheckBox.setOnCheckedChangeListener(null);
        audioCheckBox.setChecked(false);
        audioCheckBox.setOnCheckedChangeListener(checkedListener);

        // Hides the keyboard whether or not it was showing.
        InputMethodUtils.hideSoftInput(this);
    }

    private void setNumber(int length) {
        // Fills the count into a formatted string resource.
        numberText.setText(context.getString(R.string.tx_view_comment_number, length));
    }

    public void setBarListener(ViewStateCallback barListener) {
        this.barListener = barListener;
    }
}
