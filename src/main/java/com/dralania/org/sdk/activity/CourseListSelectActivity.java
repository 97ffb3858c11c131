/*
 * A menu screen with up to four entries, each opening a different course list. The has_auth flag
 * hides the tiny-course entry and is passed on to the category and recommended lists. The two urls
 * are passed only to TinyCourseListActivity.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;

public class CourseListSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CourseListSelectActivity.class.getSimpleName();

    private boolean hasAuth;
    private String courseListUrl;
    private String courseAddUrl;


    /**
     * Both urls are stored as given, even when null, and read back in onCreate.
     */
    public static void startCourseListSelect(Context context, boolean hasAuth, String courseAddUrl, String courseListUrl) {
        Intent intent = new Intent(context, CourseListSelectActivity.class);
        intent.putExtra("has_auth", hasAuth);
        intent.putExtra("course_add_url", courseAddUrl);
        intent.putExtra("course_list_url", courseListUrl);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_course_list_select);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.course_list_select_title));

        // Missing extras read as false for the flag and null for the urls.
        hasAuth = getIntent().getBooleanExtra("has_auth", false);
        courseAddUrl = getIntent().getStringExtra("course_add_url");
        courseListUrl = getIntent().getStringExtra("course_list_url");

        //初始化微课团课列表的入口view
        View entranceView1 = findViewById(R.id.course_list_select_rl_tiny_course);
        // Without auth the entry is GONE and gets no click listener, so the tiny-course branch in
        // onClick is never reached.
        if (hasAuth) {
            entranceView1.setVisibility(View.VISIBLE);
            entranceView1.setOnClickListener(this);
        } else {
            entranceView1.setVisibility(View.GONE);
        }

        //初始化大课程列表的入口view
        findViewById(R.id.course_list_select_rl_one2n_course).setOnClickListener(this);


        //初始化课程分类列表入口view
        findViewById(R.id.course_list_select_rl_category).setOnClickListener(this);

        //推荐课程列表
        findViewById(R.id.course_list_select_rl_recommend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.course_list_select_rl_tiny_course) {
            TinyCourseListActivity.start(this, courseAddUrl, courseListUrl);
        } else if (v.getId() == R.id.course_list_select_rl_one2n_course) {
            One2NCourseActivity.start((Context) this);
        } else if (v.getId() == R.id.course_list_select_rl_category) {
            CourseCategoryListActivity.startCourseCategoryList(this, hasAuth);
        } else if (v.getId() == R.id.course_list_select_rl_recommend) {
            RecommendCourseListActivity.start(this, hasAuth);
        }
    }
}
