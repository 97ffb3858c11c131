/*
 * Shows a help screen that carries no data of its own: launch starts it without extras,
 * getLayoutId supplies the layout, and onCreate only sets up the title bar and its text after
 * super.onCreate.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;

public class GetStudentHelpActivity extends BaseActivity {

    private static final String TAG = GetStudentHelpActivity.class.getSimpleName();

    public static void launch(Context context) {
        Intent intent = new Intent(context, GetStudentHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_student_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.get_student_help_title));
    }
}
