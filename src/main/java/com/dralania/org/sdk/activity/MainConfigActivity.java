/*
 * Settings menu with three rows. The album row opens MainConfigAlbumActivity. The voice row
 * requests RECORD_AUDIO through AppPermissions and subscribes a RecordAudioPermissionListener to
 * the result. The init-task row opens OrgInitTaskActivity. startActivity packs hasAuth and
 * addTeacherUrl into extras, which onCreate reads back and the init-task row passes on.
 */
package com.dralania.org.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.common.permission.AppPermissions;
import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.RecordAudioPermissionListener;

public class MainConfigActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = MainConfigActivity.class.getSimpleName();

    private boolean hasAuth;
    private String addTeacherUrl;

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        setTitleText(getString(R.string.main_config_title));

        // If the extras are missing, these fall back to false and null.
        hasAuth = getIntent().getBooleanExtra("HAS_AUTH", false);
        addTeacherUrl = getIntent().getStringExtra("ADD_TEACHER_URL");
        findViewById(R.id.main_config_rl_album).setOnClickListener(this);
        findViewById(R.id.main_config_rl_voice).setOnClickListener(this);
        findViewById(R.id.main_config_init_task_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_config_rl_album) {
            MainConfigAlbumActivity.startActivity(this);
        } else if (v.getId() == R.id.main_config_rl_voice) {
            AppPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO).subscribe(
                    new RecordAudioPermissionListener(this)
            );
        } else if (v.getId() == R.id.main_config_init_task_rl) {
            OrgInitTaskActivity.start(this, hasAuth, addTeacherUrl);
        }
    }

    /**
     * The extra keys here must match those read in onCreate.
     */
    public static void startActivity(Context context, boolean hasAuth, String addTeacherUrl) {
        Intent i = new Intent(context, MainConfigActivity.class);
        i.putExtra("HAS_AUTH", hasAuth);
        i.putExtra("ADD_TEACHER_URL", addTeacherUrl);
        context.startActivity(i);
    }

}
