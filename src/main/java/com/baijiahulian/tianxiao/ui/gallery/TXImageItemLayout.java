/*
 * One cell of the image picker grid: an image, a check icon, a selection number and a selection
 * overlay. initViews inflates the layout, picks a target ItemSize from the screen size class and
 * sizes the image and overlay as squares for a three-column grid. setImage loads a file path into
 * the image at the ItemSize dimensions. setCheckState switches the check icon, the number and the
 * overlay between picked and not picked.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import unnamed.HandlerRegistry;

public class TXImageItemLayout extends FrameLayout {
    /**
     * 图片
     */
    private ImageView imageView;

    /**
     * 选中图标
     */
    private ImageView checkImage;

    /**
     * 选择数量
     */
    private TextView checkCount;

    /**
     * 选择的遮罩view
     */
    private View overlayView;

    /**
     * Decode size passed to the image loader; the on-screen size is computed separately in
     * setImageRect.
     */
    private ItemSize itemSize;

    public TXImageItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public TXImageItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXImageItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.tx_layout_item_image_picker, this, true);

        imageView = (ImageView) layout.findViewById(R.id.iv_item);
        checkImage = (ImageView) layout.findViewById(R.id.iv_check);
        overlayView = layout.findViewById(R.id.view_font_layout);
        checkCount = (TextView) layout.findViewById(R.id.tv_check);

        itemSize = resolveItemSize(context);
        // Must run after the findViewById calls, since it writes into the image and overlay layout
        // params.
        setImageRect(context);
    }

    private ItemSize resolveItemSize(Context context) {
        // Keeps only the size class bits of screenLayout; XLARGE and undefined fall to the default
        // NORMAL.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return ItemSize.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return ItemSize.NORMAL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return ItemSize.LARGE;
            default:
                return ItemSize.NORMAL;
        }
    }

    private void setImageRect(Context context) {
        int width = DisplayUtils.getScreenWidthPixels(context);
        int size = ItemSize.SMALL.getSize();
        if (width != 0) {
            // Three columns with four gaps; for example a width of 1080 and a spacing of 10 pixels
            // give (1080 - 40) / 3 = 346 pixels per side, while a width of 0 keeps the SMALL value
            // of 100.
            size = (width - getResources().getDimensionPixelOffset(R.dimen.tx_grid_item_space) * 4) / 3;
        }

        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        overlayView.getLayoutParams().width = size;
        overlayView.getLayoutParams().height = size;
    }

    public void setImage(TXImageModel model) {
        if (imageView != null && model != null) {
            String path = model.getPath();
            // A null or empty path leaves the current image untouched.
            if (!TextUtils.isEmpty(path)) {
                // The requested path is stored on the ImageView under its own tag key before the
                // load starts.
                imageView.setTag(R.id.tx_ids_image_tag, path);
                // Width and height are both the ItemSize value, for example 180 on a normal
                // screen.
                HandlerRegistry.getInstance()
                        .loadImage(imageView, path, itemSize.getSize(), itemSize.getSize());
            }
        }
    }

    public void setDrawable(Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public void setCheckState(boolean checked, int selectIndex) {
        if (checked) {
            // selectIndex is shown as given, so callers pass the number to display.
            checkCount.setText(String.valueOf(selectIndex));
            checkCount.setVisibility(VISIBLE);
            overlayView.setVisibility(VISIBLE);
            checkImage.setImageResource(R.drawable.tx_shape_blue_circle);
        } else {
            checkCount.setVisibility(GONE);
            overlayView.setVisibility(GONE);
            checkImage.setImageResource(R.drawable.tx_shape_bnine_stroke_circle);
        }
    }

    enum ItemSize {
        /**
         * Pixel values used as square load sizes for each screen size class.
         */
        SMALL(100),
        NORMAL(180),
        LARGE(320);

        int size;

        ItemSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
