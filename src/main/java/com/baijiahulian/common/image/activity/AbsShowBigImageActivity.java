package com.baijiahulian.common.image.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;

import java.io.File;

/**
 * Full-screen picture: the subclass gives its layout, the image view in it and the image options;
 * showImage puts a picture from the net or a file into the view, and a tap on it closes the
 * screen.
 */
public abstract class AbsShowBigImageActivity extends AppCompatActivity {

    private ImageView imageView;

    protected abstract int getLayoutResource();

    protected abstract int getZoomableViewId();

    protected abstract ImageOptions getImageOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        imageView = (ImageView) findViewById(getZoomableViewId());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void showImage(String url) {
        ImageLoader.displayImage(url, imageView, getImageOptions());
    }

    protected void showImage(File file) {
        ImageLoader.displayImage(file, imageView, getImageOptions());
    }
}
