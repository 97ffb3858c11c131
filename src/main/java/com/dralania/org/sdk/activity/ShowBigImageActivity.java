/*
 * Shows one image full screen in the zoomable view supplied by AbsShowBigImageActivity. onCreate
 * reads a remote "url" extra and a local "path" extra, preferring url. On a display error, or when
 * both extras are empty, it shows a toast and closes. getImageOptions draws the loading, failure
 * and loaded states centre-inside.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.image.activity.AbsShowBigImageActivity;
import com.dralania.org.sdk.R;

import java.io.File;

import unnamed.ToastHelper;

public class ShowBigImageActivity extends AbsShowBigImageActivity {

    private static final String tag = ShowBigImageActivity.class.getSimpleName();

    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        intent.putExtra("url", uri);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_show_big_image;
    }

    @Override
    protected int getZoomableViewId() {
        return R.id.show_big_image_iv;
    }

    /**
     * All three states (loading placeholder, failure image and loaded image) use CENTER_INSIDE, so
     * none is cropped or enlarged beyond its view.
     */
    @Override
    protected ImageOptions getImageOptions() {
        ImageOptions.Builder ob = new ImageOptions.Builder();
        ob.setScaleTypeOnImage(ImageOptions.ScaleType.CENTER_INSIDE);
        ob.setImageOnLoading(R.drawable.ic_img_loading);
        ob.setScaleTypeOnLoading(ImageOptions.ScaleType.CENTER_INSIDE);
        ob.setImageOnFail(R.drawable.ic_img_failure);
        ob.setScaleTypeOnFail(ImageOptions.ScaleType.CENTER_INSIDE);
        return ob.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String localFile = getIntent().getStringExtra("path");
        String uri = getIntent().getStringExtra("url");
        // The url extra wins when both are set. start only ever puts url, so the path branch is
        // reached only by intents that carry path but no url. Either failure logs the message,
        // shows the uri error toast and closes the screen.
        if (!TextUtils.isEmpty(uri)) {
            try {
                this.showImage(uri);
            } catch (Exception e) {
                Log.e(tag, "catch exception when show image, e:" + e.getLocalizedMessage());
                ToastHelper.showText(this, getString(R.string.show_big_image_uri_error));
                finish();
            }
        } else if (!TextUtils.isEmpty(localFile)) {
            try {
                this.showImage(new File(localFile));
            } catch (Exception e) {
                Log.e(tag, "catch exception when show image, e:" + e.getLocalizedMessage());
                ToastHelper.showText(this, getString(R.string.show_big_image_uri_error));
                finish();
            }
        } else {
            ToastHelper.showText(this, getString(R.string.show_big_image_uri_empty));
            finish();
        }
    }

}
