/*
 * Provides a scrolling rich editor that keeps text fields and image items in one vertical
 * LinearLayout, in document order. Content comes in from and goes out to TXMImageTextModel lists:
 * text as EditText contents, and images as inflated views that carry their model in the view tag.
 * mFocusedEditText marks where insertImage splits text, and it is kept up to date by a focus
 * listener and by the backspace, merge and insert paths. Every field created shares the same key
 * and focus listeners. Structural edits and focus loss report to an optional
 * OnContentChangeListener.
 */
package com.baijiahulian.tianxiao.marketing.sdk.uikit;

import android.app.Activity;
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
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMImageTextModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageOptionsFactory;

public class TXMImageEditTextView extends NestedScrollView {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Children alternate freely between EditText and image views. getEditData and the backspace
     * logic tell them apart with instanceof.
     */
    private LinearLayout mContentContainer;// 容器
    private EditText mFocusedEditText; // 获得焦点的编辑框
    private View.OnClickListener mImageRemoveListener;
    private View.OnKeyListener mBackspaceListener;
    private View.OnFocusChangeListener mFocusChangeListener;
    private OnContentChangeListener mContentChangeListener;
    private String mHint;

    public TXMImageEditTextView(Context context) {
        this(context, null);
    }

    public TXMImageEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMImageEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initViews();
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.mContentChangeListener = listener;
    }

    private void initViews() {
        setFillViewport(true);

        mContentContainer = new LinearLayout(mContext);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        mContentContainer.setBackgroundColor(Color.TRANSPARENT);
        addView(mContentContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 图片删除的点击事件
        mImageRemoveListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removed item is the close button's grandparent, so this relies on the button
                // sitting two levels below the inflated item root.
                onImageRemoved((View) v.getParent().getParent());
            }
        };

        // 处理删除事件
        mBackspaceListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    EditText et = (EditText) v;
                    handleBackspace(et);
                }
                // Returning false lets the EditText still handle the key itself. This listener
                // runs first, so the selection check sees the cursor before any character is
                // deleted.
                return false;
            }
        };

        // 焦点监听
        mFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFocusedEditText = (EditText) v;
                } else {
                    // Losing focus is treated as the point where typed text counts as changed.
                    // Keystrokes themselves are not reported.
                    if (mContentChangeListener != null) {
                        mContentChangeListener.onContentChanged();
                    }
                }
            }
        };

        EditText editText = createEditText();
        // With fillViewport, a lone MATCH_PARENT field covers the whole visible area. addImageView
        // and onImageRemoved later switch it to WRAP_CONTENT.
        mContentContainer.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFocusedEditText = editText;
    }

    public void setHint(String hint) {
        this.mHint = hint;
        updateHint();
    }

    public void setContentData(List<TXMImageTextModel> contentData) {

        // Null or empty data leaves the current views untouched rather than clearing them.
        if (contentData == null || contentData.size() == 0)
            return;

        mContentContainer.removeAllViews();

        for (int i = 0; i < contentData.size(); i++) {
            TXMImageTextModel model = contentData.get(i);

            if (model.isTypeImage()) {
                addImageView(i, model);
            } else {
                addEditText(i, model.content, false);
            }
        }

        // A trailing empty field is always added after the loaded items and becomes the insertion
        // target, so text can follow a final image.
        addEditText(contentData.size(), "", false);
        mFocusedEditText = (EditText) mContentContainer.getChildAt(contentData.size());
    }

    private void updateHint() {
        // The hint shows only when the editor holds a single child. Otherwise the first field's
        // hint is cleared.
        if (mContentContainer.getChildCount() == 1) {
            View view = mContentContainer.getChildAt(0);
            if (view != null && view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.tx_gray_dd));
                editText.setHint(mHint);
            }
        } else {
            View view = mContentContainer.getChildAt(0);
            if (view != null && view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.tx_gray_dd));
                editText.setHint("");
            }
        }
    }

    private EditText createEditText() {
        EditText editText = new EditText(mContext);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLineSpacing(DisplayUtils.dip2px(mContext, 2), 1f);
        editText.setTextColor(ContextCompat.getColor(mContext, R.color.tx_text_black_33));
        editText.setTextSize(14);
        editText.setGravity(Gravity.TOP);
        editText.setOnKeyListener(mBackspaceListener);
        editText.setOnFocusChangeListener(mFocusChangeListener);
        return editText;
    }

    private View createImageView(TXMImageTextModel model) {
        View view = mInflater.inflate(R.layout.txm_layout_image_edittext, null);

        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.tx_rl);
        final CommonImageView imageView = (CommonImageView) view.findViewById(R.id.tx_iv_content);
        view.findViewById(R.id.tx_iv_close).setOnClickListener(mImageRemoveListener);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl.getLayoutParams();

        // Sizes are kept between minSize and maxSize while keeping the ratio. With 40dp = 120px on
        // a 1080px screen, a 2000x1000 image becomes 960x480. A 100x300 image becomes 120x360.
        int maxSize = DisplayUtils.getScreenWidthPixels(mContext) - DisplayUtils.dip2px(mContext, 40);
        int minSize = DisplayUtils.dip2px(mContext, 40);
        int resizeWidth = model.width == 0 ? minSize : model.width;
        int resizeHeight = model.height == 0 ? minSize : model.height;
        float ratio = (float) model.width / (float) model.height;

        if (resizeHeight < minSize) {
            resizeHeight = minSize;
            resizeWidth = (int) (resizeHeight * ratio);
        }

        if (resizeWidth < minSize) {
            resizeWidth = minSize;
            resizeHeight = (int) (resizeWidth / ratio);
        }

        if (resizeWidth > maxSize) {
            resizeWidth = maxSize;
            resizeHeight = (int) (resizeWidth / ratio);
        }

        if (resizeHeight > maxSize) {
            resizeHeight = maxSize;
            resizeWidth = (int) (resizeHeight * ratio);
        }

        params.width = resizeWidth < minSize ? minSize : resizeWidth;
        params.height = resizeHeight < minSize ? minSize : resizeHeight;
        // The params are applied after a post, and the cast assumes rl's parent is a FrameLayout.
        view.post(new Runnable() {
            @Override
            public void run() {
                rl.setLayoutParams(params);
            }
        });

        imageView.setAspectRatio(ratio);

        ImageOptions options = ImageOptionsFactory.solidColorOptions();
        options.setImageSize(new ImageOptions.ImageSize(resizeWidth, resizeHeight));
        ImageLoader.displayImage(model.content, imageView, options);
        // The browser gets the original dimensions, while the loader requests the clamped ones.
        // The cast below requires an Activity context.
        final TXMediaModel mediaModel = new TXMediaModel(0L, model.content);
        mediaModel.setWidth(model.width);
        mediaModel.setHeight(model.height);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMediaBrowserActivity.startFromView((Activity) mContext, v, mediaModel);
            }
        });
        // getEditData reads this tag back, so the exported image model is this same instance.
        view.setTag(model);

        return view;
    }

    // 按下删除键
    // 如果光标在编辑框起始位置：
    // 上一个视图是编辑框，则合并两个编辑框
    // 上一个视图是图片，则删除图片
    // 如果是第一个视图且还有其他视图，则移除当前编辑框
    private void handleBackspace(EditText editText) {

        if (editText.getSelectionStart() == 0) {
            int index = mContentContainer.indexOfChild(editText);

            // With an empty first field and other views present, the field is removed. Any other
            // first field reaches the else branch, where getChildAt(-1) yields null and nothing happens.
            if (index == 0 && mContentContainer.getChildCount() > 1 && editText.length() == 0) {
                // 当前已经是第一个edittext了，没有上一个view
                mContentContainer.removeView(editText);
                for (int i = 0; i < mContentContainer.getChildCount(); i++) {
                    if (mContentContainer.getChildAt(i) instanceof EditText) {
                        mFocusedEditText = (EditText) mContentContainer.getChildAt(i);
                        mFocusedEditText.requestFocus();
                        break;
                    }
                }
            } else {
                View preView = mContentContainer.getChildAt(index - 1);
                if (preView != null) {
                    if (preView instanceof EditText) { // Edittext合并
                        String srcStr = editText.getText().toString();
                        EditText preEditText = (EditText) preView;
                        String preStr = preEditText.getText().toString();

                        mContentContainer.removeView(editText);

                        // The texts are joined and the cursor is placed at the join. For example,
                        // "ab" and "cd" give "abcd" with the cursor at 2.
                        preEditText.setText(preStr + srcStr);
                        mFocusedEditText = preEditText;
                        mFocusedEditText.requestFocus();

                        setCursorPosition(mFocusedEditText, preStr);
                    } else { // 上个view是图片则直接删除
                        onImageRemoved(preView);
                    }
                }
            }

            updateHint();
        }
        // Notifies on every delete key press, including ones where the cursor is not at the start.
        if (mContentChangeListener != null) {
            mContentChangeListener.onContentChanged();
        }
    }

    /**
     * 图片点击删除键
     * <br>删除图片
     * <br>有多个视图时第一个编辑框高度改为自适应
     */
    private void onImageRemoved(View view) {
        removeAndMerge(view);
        if (mContentContainer.getChildCount() > 1) {
            View child = mContentContainer.getChildAt(0);
            if (child instanceof EditText) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.height = LayoutParams.WRAP_CONTENT;
                child.setLayoutParams(params);
            }
        }
        updateHint();
        if (mContentChangeListener != null) {
            mContentChangeListener.onContentChanged();
        }
    }

    /**
     * 删除视图，若前后都是编辑框且后一个为空则一并移除
     */
    private void removeAndMerge(View view) {
        // Neighbours are looked up before removal, while their indices still match the layout.
        int index = mContentContainer.indexOfChild(view);
        View preView = mContentContainer.getChildAt(index - 1);
        View nextView = mContentContainer.getChildAt(index + 1);

        mContentContainer.removeView(view);

        if (preView != null && nextView != null
                && preView instanceof EditText && nextView instanceof EditText) {
            EditText preEditText = (EditText) preView;
            EditText nextEt = (EditText) nextView;
            // A blank following field is dropped so the two fields do not stay stacked. A
            // non-blank one is kept as a separate field.
            if (TextUtils.isEmpty(nextEt.getText().toString().trim())) {
                mContentContainer.removeView(nextView);
                mFocusedEditText = preEditText;
                // The previous field becomes the insertion target, with the cursor at its end, but
                // it is not given focus.
                setCursorPosition(mFocusedEditText, preEditText.getText().toString());
            }
        }
    }

    /**
     * 设置光标位置到文字末尾
     *
     * @param editText EditText
     * @param text     String
     */
    private void setCursorPosition(EditText editText, String text) {
        int rst = text.length();
        // setSelection throws when the position is past the text length. Such failures are caught
        // and only logged.
        if (rst > 10000) {
            rst = 10000;
        }
        try {
            editText.setSelection(rst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加edittext
     */
    private void addEditText(int index, String content, boolean requestFocus) {
        EditText editText = createEditText();
        editText.setText(content);

        mContentContainer.addView(editText, index);

        // Focus is requested only for an empty new field, as when insertImage adds a trailing
        // field after an image.
        if (requestFocus && TextUtils.isEmpty(content)) {
            editText.requestFocus();
        }

        setCursorPosition(editText, content);
        updateHint();
    }

    private void addImageView(int index, TXMImageTextModel model) {
        View view = createImageView(model);
        mContentContainer.addView(view, index);
        View first = mContentContainer.getChildAt(0);
        if (first instanceof EditText) {
            // Stops the first field from keeping the full height it was given in initViews, so
            // items after it are visible.
            LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) first.getLayoutParams();
            firstParams.height = LayoutParams.WRAP_CONTENT;
            first.setLayoutParams(firstParams);
        }
        updateHint();
        if (mContentChangeListener != null) {
            mContentChangeListener.onContentChanged();
        }
    }

    /**
     * Splits the focused field at its cursor and places the image between the two halves.
     */
    public void insertImage(String bitmap, int width, int height) {
        String textStr = mFocusedEditText.getText().toString();
        int index = mContentContainer.indexOfChild(mFocusedEditText);
        int cursorIndex = mFocusedEditText.getSelectionStart();
        String contentBeforeCursor = textStr.substring(0, cursorIndex);

        TXMImageTextModel model = new TXMImageTextModel();
        model.content = bitmap;
        model.width = width;
        model.height = height;
        model.setTypeImage();


        // With no text before the cursor, the image goes in at the field's own index, above it,
        // and the field is left unchanged.
        if (TextUtils.isEmpty(textStr) || contentBeforeCursor.length() == 0) {
            addImageView(index, model);
        } else {
            mFocusedEditText.setText(contentBeforeCursor);
            mFocusedEditText.clearFocus();
            String contentAfterCursor = textStr.substring(cursorIndex);

            // 在当前光标所在位置插入图片
            addImageView(index + 1, model);

            // Example: "hello|world" in the last field gives "hello", then the image, then a new
            // "world" field. If views already follow, a blank remainder is dropped instead of
            // creating an empty field.
            if (mContentContainer.getChildAt(index + 2) == null) {
                addEditText(index + 2, contentAfterCursor, true);
            } else if (!TextUtils.isEmpty(contentAfterCursor.trim())) {
                addEditText(index + 2, contentAfterCursor, false);
            }
        }
        // Scrolls by a quarter of the image's pixel height as passed in, not the clamped display
        // height.
        scrollBy(0, height / 4);
    }


    public List<TXMImageTextModel> getEditData() {
        List<TXMImageTextModel> contentData = new ArrayList<>();
        int num = mContentContainer.getChildCount();
        for (int index = 0; index < num; index++) {
            TXMImageTextModel model = new TXMImageTextModel();
            View itemView = mContentContainer.getChildAt(index);

            if (itemView instanceof EditText) {
                EditText item = (EditText) itemView;
                model.content = item.getText().toString();
                model.setTypeText();
                // Only the last field is left out when blank. Empty fields elsewhere are exported
                // as empty text items.
                if (index != num - 1 || !TextUtils.isEmpty(model.content.trim())) {
                    contentData.add(model);
                }
            } else {
                model = (TXMImageTextModel) itemView.getTag();
                contentData.add(model);
            }
        }

        return contentData;
    }

    /**
     * Fired on focus loss, on each delete key press, and when images are added or removed. A
     * backspace that removes an image fires it twice.
     */
    public interface OnContentChangeListener {
        public void onContentChanged();
    }
}
