package com.baijiahulian.common.imagebrowser;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;

/**
 * Image view that loads a picture from the network. An Aliyun image url is asked for at the
 * view's own size, so the server sends a picture scaled to fit.
 */
public class NetworkImageView extends CommonImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAliyunImageUrl(final String url) {
        if (getWidth() > 0 && getHeight() > 0) {
            load(url);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    load(url);
                }
            });
        }
    }

    private void load(String url) {
        ImageOptions.Builder builder = new ImageOptions.Builder().setEnableAliyunImage(true);
        if (getWidth() > 0 && getHeight() > 0) {
            builder.setImageSize(new ImageOptions.ImageSize(getWidth(), getHeight()));
        }
        ImageLoader.displayImage(url, this, builder.build());
    }
}
