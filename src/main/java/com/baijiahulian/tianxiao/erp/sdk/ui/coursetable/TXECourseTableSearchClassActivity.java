/*
 * Course search screen, started for a result. The base class runs the search UI; this class sets
 * the hint, the key that stores search history, and CourseSearchFragment as the result view.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.coursetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.CourseSearchFragment;

public class TXECourseTableSearchClassActivity extends BaseSearchActivity2 {
    private static final String className = TXECourseTableSearchClassActivity.class.getSimpleName();

    /**
     * The caller gets the outcome in onActivityResult under requestCode; the course picker uses
     * 10001 and passes an OK result on.
     */
    public static void start(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, TXECourseTableSearchClassActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchHint(getString(R.string.course_schedule_course_search_hint));
    }

    @Override
    protected String getCacheKey() {
        return "txe.cache.course.table.seach.history.key.list.v2";
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return CourseSearchFragment.newInstance();
    }

}
