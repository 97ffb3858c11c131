/*
 * Keeps the editor content as the order of the container's children. addImage and addVoice split
 * the focused text field at its cursor and insert the media item between the halves. Media
 * removal, from a close button or from backspace at the start of the following field, updates the
 * counters and may merge the neighbouring text fields. currentEditText is the shared insertion
 * point: focus changes, merges and inserts move it. getStringContent and getEditData walk the
 * children in order to serialize the result.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCImageTextModel;
import com.baijiahulian.tianxiao.crm.sdk.uikit.sound.TXSoundView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageOptionsFactory;

/**
 * Rich editor. A vertical container holds text fields interleaved with image and voice items. Each
 * media item carries its TXCImageTextModel as its tag. init adds one text field, and backspace
 * removes an empty first field only when other children exist.
 */
public class TXCImageEditTextView extends NestedScrollView {
    /**
     * Raised by addImage and addVoice and lowered by removeMediaView, never below zero. They count
     * media added through those methods, not media restored any other way.
     */
    private int imageCount = 0;
    private int voiceCount = 0;
    private LinearLayout container;

    private View.OnClickListener imageClickListener;
    private View.OnClickListener voiceClickListener;
    private View.OnKeyListener keyListener;
    private View.OnFocusChangeListener focusListener;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by init, so it is never null afterwards. Later it follows focus gains, backspace merges
     * and blank-field removals.
     */
    private EditText currentEditText;
    private String hint;
    private OnContentChangeListener contentListener;

    public int getVoiceCount() {
        return voiceCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setOnContentChangeListener(OnContentChangeListener contentChangeListener) {
        this.contentListener = contentChangeListener;
    }

    /**
     * The other two constructors delegate here, so init runs exactly once per view.
     */
    public TXCImageEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        init();
    }

    public TXCImageEditTextView(Context context) {
        this(context, null);
    }

    public TXCImageEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.TRANSPARENT);
        this.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // The image close button sits two levels below the item root that carries the model tag,
        // hence the parent of the parent. The voice close button sits one level below its root.
        imageClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMediaView((View) v.getParent().getParent(),
                        TXCImageTextModel.ContentType.IMAGE.getValue());
            }
        };

        voiceClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMediaView((View) v.getParent(),
                        TXCImageTextModel.ContentType.VOICE.getValue());
            }
        };

        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of the delete key is handled. Returning false lets the field still
                // perform its own deletion after handleBackspace has looked at the cursor.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    EditText editText = (EditText) v;
                    handleBackspace(editText);
                }
                return false;
            }
        };

        // Gaining focus makes the field the insertion point for the next image or voice. Losing
        // focus reports a content change.
        focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentEditText = (EditText) v;
                }else{
                    if(contentListener != null){
                        contentListener.onContentChanged();
                    }
                }
            }
        };

        EditText editText = createEditText();
        container.addView(editText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        currentEditText = editText;
    }

    public void setHint(String hint){
        this.hint = hint;
        updateHint();
    }

    /**
     * The hint shows only while the first field is the sole child. Once any other child exists,
     * the first field's hint is cleared.
     */
    private void updateHint(){
        if(container.getChildCount() == 1){
            View v = container.getChildAt(0);
            if(v != null && v instanceof EditText){
                EditText editText = (EditText)v;
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.tx_gray_dd));
                editText.setHint(hint);
            }
        }else{
            View v = container.getChildAt(0);
            if(v != null && v instanceof EditText){
                EditText editText = (EditText)v;
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.tx_gray_dd));
                editText.setHint("");
            }
        }
    }

    private EditText createEditText() {
        EditText editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLineSpacing(DisplayUtils.dip2px(context, 2), 1);
        editText.setTextColor(ContextCompat.getColor(context, R.color.tx_text_black_33));
        editText.setTextSize(14);
        editText.setGravity(Gravity.TOP);
        editText.setOnKeyListener(keyListener);
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    /**
     * The size is bounded to at least 40dp on each side and at most the screen width minus 40dp,
     * keeping the aspect ratio. Example with 40dp = 120px on a 1080px screen: the bound is 960. A
     * 2000x500 image has ratio 4, so width is capped to 960 and height becomes 240, giving
     * 960x240.
     */
    private View createImageView(TXCImageTextModel model){
        View view = inflater.inflate(R.layout.txc_layout_image_edittext, null);
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.tx_rl);
        CommonImageView imageView = (CommonImageView) view.findViewById(R.id.tx_iv_content);
        View closeBtn = view.findViewById(R.id.tx_iv_close);

        closeBtn.setOnClickListener(imageClickListener);
        final FrameLayout.LayoutParams paramsRL = (FrameLayout.LayoutParams)rl.getLayoutParams();

        //设置图片尺寸
        int screenWidth = DisplayUtils.getScreenWidthPixels(context) - DisplayUtils.dip2px(context, 40);
        int minWidth = DisplayUtils.dip2px(context, 40);
        int width = model.width == 0 ? minWidth : model.width;//如果图片宽度为0，强制给最小宽度
        int height = model.height == 0 ? minWidth : model.height;//如果图片高度为0，强制给最小高度
        // A missing width or height of 0 becomes 40dp before the ratio is taken, so the division
        // never sees zero.
        final float ratio = (float)width / height;//计算图片宽高比
        if(height < minWidth){//如果高度小于最小宽度
            //那么高度等于最小宽度，宽度等于高度乘宽高比
            height = minWidth;
            width = (int)(ratio * height);
        }
        if(width < minWidth){//如果宽度小于最小宽度
            //那么宽度等于最小宽度，高度等于宽度除以宽高比
            width = minWidth;
            height = (int)(width / ratio);
        }
        if(width > screenWidth){
            //如果宽度大于屏幕宽度，把宽度设为屏幕宽度，高度等于宽度除以宽高比
            width = screenWidth;
            height = (int)(width / ratio);
        }
        if(height > screenWidth){
            //如果高度大于屏幕宽度，把高度设为屏幕宽度，宽度等于高度乘以宽高比
            height = screenWidth;
            width = (int)(height * ratio);
        }
        //布局的最小宽高是40dp
        paramsRL.width = width < minWidth ? minWidth : width;
        paramsRL.height = height < minWidth ? minWidth : height;
        final int finalWidth = width;
        final int finalHeight = height;
        view.post(new Runnable() {
            @Override
            public void run() {
                rl.setLayoutParams(paramsRL);
            }
        });

        imageView.setAspectRatio(ratio);
        ImageOptions imageOptions = ImageOptionsFactory.solidColorOptions();
        imageOptions.setImageSize(new ImageOptions.ImageSize(finalWidth, finalHeight));
        ImageLoader.displayImage(model.content, imageView, imageOptions);
        // The tag is what getStringContent and getEditData read back for this item.
        view.setTag(model);
        return view;
    }

    /**
     * Acts only when the cursor is at the start of the field. If the previous child is a text
     * field, this field is merged into it. A FrameLayout is removed as an image, and any other
     * view is removed as voice. The content listener is told on every delete key-down, wherever
     * the cursor is.
     */
    private void handleBackspace(EditText editText) {
        int selectStart = editText.getSelectionStart();
        if (selectStart == 0) {
            int currentIndex = container.indexOfChild(editText);

            // An empty first field with other children after it is removed. A lone or non-empty
            // first field finds no child at index -1, so nothing happens.
            if (currentIndex == 0 && container.getChildCount() > 1 && editText.length() == 0) {
                container.removeView(editText);
            }else{
                View preView = container.getChildAt(currentIndex - 1);
                if (preView != null) {
                    if (preView instanceof EditText) {
                        String editStr = editText.getText().toString();
                        final EditText preEdit = (EditText) preView;
                        String preEditStr = preEdit.getText().toString();
                        // Merge example: the previous field holds "ab" and this one "cd". The
                        // previous field becomes "abcd", and the cursor is placed at 2, the join
                        // point.
                        container.removeView(editText);
                        preEdit.setText(preEditStr + editStr);
                        currentEditText = preEdit;
                        currentEditText.requestFocus();
                        setCursorPosition(currentEditText, preEditStr);
                    } else if(preView instanceof FrameLayout){
                        removeMediaView(preView,
                                TXCImageTextModel.ContentType.IMAGE.getValue());
                    } else{
                        removeMediaView(preView,
                                TXCImageTextModel.ContentType.VOICE.getValue());
                    }
                }
            }
            updateHint();
        }
        if(contentListener != null){
            contentListener.onContentChanged();
        }
    }

    /**
     * The type value only chooses which counter to lower, and a counter already at zero is left
     * there. The view is removed either way.
     */
    private void removeMediaView(View removeView, int type) {
        if (type == TXCImageTextModel.ContentType.IMAGE.getValue() && imageCount > 0) {
            imageCount--;
        } else if (type == TXCImageTextModel.ContentType.VOICE.getValue() && voiceCount > 0) {
            voiceCount--;
        }
        removeViewAndMerge(removeView);
        // When other children remain, the first text field is set back to wrap-content height.
        if(container.getChildCount() > 1){
            View v = container.getChildAt(0);
            if(v instanceof EditText){
                LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)v.getLayoutParams();
                params.height = LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(params);
            }
        }
        updateHint();
        if(contentListener != null){
            contentListener.onContentChanged();
        }
    }

    /**
     * Both neighbours are read before the removal shifts the indices. getChildAt returns null
     * outside the range, so removing the first or last child skips the merge. When both neighbours
     * are text fields and the following one is blank after trimming, it is dropped and the cursor
     * goes to the end of the preceding one. A following field with text is kept as a separate
     * field.
     */
    private void removeViewAndMerge(View removeView) {
        int removeIndex = container.indexOfChild(removeView);
        View preView = container.getChildAt(removeIndex -1);
        View nextView = container.getChildAt(removeIndex + 1);
        container.removeView(removeView);

        if (preView != null && nextView != null) {

            if (preView instanceof EditText && nextView instanceof EditText) {
                EditText nextEdit = (EditText)nextView;
                EditText preEdit = (EditText)preView;

                String str = nextEdit.getText().toString().trim();
                if(TextUtils.isEmpty(str)){
                    container.removeView(nextEdit);
                    currentEditText = preEdit;
                    setCursorPosition(currentEditText, preEdit.getText().toString());
                }
            }
        }
        currentEditText.requestFocus();
    }

    /**
     * The cursor position is capped at 10000. An exception from setSelection, such as an index
     * past the text length, is caught and printed instead of propagating.
     */
    private void setCursorPosition(EditText editText, String str){
        int len = str.length();
        if(len > 10000){
            len = 10000;
        }
        try{
            editText.setSelection(len);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The new field takes focus only when asked to and only when its text is empty. Its cursor is
     * placed at the end of the text.
     */
    private void addEditText(int index, String editStr, boolean isFocus) {
        EditText editText1 = createEditText();
        editText1.setText(editStr);
        container.addView(editText1, index);
        if(isFocus && TextUtils.isEmpty(editStr)){
            editText1.requestFocus();
        }
        setCursorPosition(editText1, editStr);
        updateHint();
    }

    private void addImageView(int index, TXCImageTextModel model){
        View imageView = createImageView(model);
        container.addView(imageView, index);
        updateHint();

        if(contentListener != null){
            contentListener.onContentChanged();
        }
    }

    private View createVoiceView(TXCImageTextModel model){
        View voiceView = inflater.inflate(R.layout.txc_item_group_msg_voice, null);

        TXSoundView soundView = (TXSoundView) voiceView.findViewById(R.id.group_msg_add_commnet_voice_btn);
        soundView.setSound(model.content, model.duration);

        View close = voiceView.findViewById(R.id.group_msg_add_commnet_closerecord_btn);
        close.setOnClickListener(voiceClickListener);
        voiceView.setTag(model);
        return voiceView;
    }

    private void addVoiceView(int index, TXCImageTextModel model){
        View voiceView = createVoiceView(model);
        container.addView(voiceView, index);
        updateHint();

        if(contentListener != null){
            contentListener.onContentChanged();
        }
    }

    /**
     * The counter rises before insertion. With an empty field or the cursor at 0, the item is
     * inserted at the field's own index, before it. Otherwise the field keeps the text before the
     * cursor and the item goes right after it. The rest moves into a new field when the item is
     * now the last child, or when the rest is not blank. Example: a sole field "hello world" with
     * the cursor at 5 becomes "hello", voice, " world".
     */
    public void addVoice(String fileId, int duration) {
        voiceCount++;
        String imgUrl = fileId;

        String editText = currentEditText.getText().toString();
        int index = container.indexOfChild(currentEditText);
        int selectionStart = currentEditText.getSelectionStart();
        String editStr1 = editText.substring(0, selectionStart);

        TXCImageTextModel model = new TXCImageTextModel();
        model.content = imgUrl;
        model.duration = duration;
        model.setTypeVoice();
        if (TextUtils.isEmpty(editText) || editStr1.length() == 0) {//如果输入框为空，直接添加内容
            addVoiceView(index, model);
        } else {
            currentEditText.setText(editStr1);
            currentEditText.clearFocus();
            String editStr2 = editText.substring(selectionStart);
            index += 1;
            addVoiceView(index, model);

            if (container.getChildAt(index + 1) == null) {
                index += 1;
                addEditText(index, editStr2, true);
            } else {
                // When more children follow and the text after the cursor is only whitespace, that
                // text is discarded rather than given its own field.
                if (!TextUtils.isEmpty(editStr2.trim())) {
                    index += 1;
                    addEditText(index, editStr2, false);
                }
            }
        }
    }

    /**
     * Follows the same split-at-cursor steps as addVoice but inserts an image item.
     */
    public void addImage(String fileId, int imgWidth, int imgHeight) {
        imageCount++;
        String imgUrl = fileId;

        String editText = currentEditText.getText().toString();
        int index = container.indexOfChild(currentEditText);
        int selectionStart = currentEditText.getSelectionStart();
        String editStr1 = editText.substring(0, selectionStart);

        TXCImageTextModel model = new TXCImageTextModel();
        model.content = imgUrl;
        model.width = imgWidth;
        model.height = imgHeight;
        model.setTypeImage();
        if (TextUtils.isEmpty(editText) || editStr1.length() == 0) {//如果输入框为空，直接添加内容
            addImageView(index, model);
        } else {
            currentEditText.setText(editStr1);
            currentEditText.clearFocus();
            String editStr2 = editText.substring(selectionStart);
            index += 1;
            addImageView(index, model);

            if (container.getChildAt(index + 1) == null) {
                index += 1;
                addEditText(index, editStr2, true);
            } else {
                if (!TextUtils.isEmpty(editStr2.trim())) {
                    index += 1;
                    addEditText(index, editStr2, false);
                }
            }
        }
        // Scrolls down by a quarter of the image's raw pixel height, not its displayed height.
        // Example: an 800px-tall image scrolls 200px.
        scrollBy(0, imgHeight / 4);
    }

    /**
     * Text fields are appended as typed, except a last field that is blank after trimming. Media
     * items are formatted with string resource templates; the audio template also receives the
     * duration.
     */
    public String getStringContent(){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < container.getChildCount(); i++){
            View v = container.getChildAt(i);
            if(v instanceof EditText){
                String content = ((EditText) v).getText().toString();
                if(i == container.getChildCount() - 1 && TextUtils.isEmpty(content.trim())){
                }else{
                    sb.append(content);
                }
            }else{
                // Every non-text child is expected to carry a model tag, as createImageView and
                // createVoiceView set.
                TXCImageTextModel model = (TXCImageTextModel)v.getTag();
                if(model.isTypeImage()){
                    sb.append(String.format(context.
                            getString(R.string.txe_group_msg_image_url), model.content));
                }else if(model.isTypeAudio()){
                    sb.append(String.format(context.
                            getString(R.string.txe_group_msg_audio_url), model.content, model.duration));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Text fields become new text models, skipping a blank last field. Media items add the very
     * model object stored in their tag.
     */
    public List<TXCImageTextModel> getEditData() {
        List<TXCImageTextModel> params = new ArrayList<>();
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            TXCImageTextModel model = new TXCImageTextModel();
            View itemView = container.getChildAt(i);
            if (itemView instanceof EditText) {
                model.content = ((EditText) itemView).getText().toString();
                model.setTypeText();

                if (i == count - 1 && TextUtils.isEmpty(model.content.trim())) {
                } else {
                    params.add(model);
                }
            } else {
                model = (TXCImageTextModel) itemView.getTag();
                params.add(model);
            }
        }
        return params;
    }

    /**
     * Fired after inserts and removals, on each delete key-down and whenever a text field loses
     * focus.
     */
    public interface OnContentChangeListener{
        void onContentChanged();
    }
}
