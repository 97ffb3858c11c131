/*
 * Settings page that shows a titled layout. It is started through startActivity and reads no
 * extras.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;

public class MainConfigAlbumActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = MainConfigAlbumActivity.class.getSimpleName();

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_config_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        setTitleText(getString(R.string.main_config_album_title));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Starts the page with a bare intent, so there is nothing for onCreate to read.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, MainConfigAlbumActivity.class);
        context.startActivity(i);
    }

}
