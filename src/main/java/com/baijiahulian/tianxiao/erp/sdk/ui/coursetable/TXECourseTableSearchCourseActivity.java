/*
 * Shows a course search fragment as a screen that is opened for a result. start puts the course id
 * and name into the launch intent, and createFragment copies every launch extra into the
 * fragment's arguments, so the fragment reads the same "course_id" and "course_name" keys. The
 * header title is the search hint string, and the fragment tag is the class's simple name.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.coursetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.CourseSearchFragment;
import unnamed.BaseFragmentActivity;

public class TXECourseTableSearchCourseActivity extends BaseFragmentActivity {
    private static final String TAG = TXECourseTableSearchCourseActivity.class.getSimpleName();

    public static void start(Activity activity, long courseId, String courseName, int requestCode) {
        Intent intent = new Intent(activity, TXECourseTableSearchCourseActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", courseName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getString(R.string.txe_course_table_search_course_hint));
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected Fragment createFragment() {
        CourseSearchFragment fragment = new CourseSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putAll(getIntent().getExtras());
        fragment.setArguments(bundle);
        return fragment;
    }
}
