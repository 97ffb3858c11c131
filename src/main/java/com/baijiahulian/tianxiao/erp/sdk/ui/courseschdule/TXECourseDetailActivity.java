/*
 * Hosts a course-detail fragment chosen by the caller and adds an edit button to the title bar.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.ui.TXFragmentContainerActivity;

import unnamed.BaseFragment;
import unnamed.DetailMenuListener;

public class TXECourseDetailActivity extends TXFragmentContainerActivity {

    /**
     * The fragment class travels by name. The course id is added only when args are non-null and
     * the caller is a TXCourseScheduleDetailActivity, so a launch with null args never carries it.
     */
    public static void start(@NonNull Context context, Class<? extends BaseFragment> fragmentClass, @Nullable Bundle args) {
        Intent intent = new Intent(context, TXECourseDetailActivity.class);
        intent.putExtra("fragment_class_name", fragmentClass.getName());
        if (args != null) {
            intent.putExtra("fragment_class_args", args);

            if (context instanceof TXCourseScheduleDetailActivity){
                intent.putExtra("course_id",((TXCourseScheduleDetailActivity) context).getCourse().orgCourseId);
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // Edit taps go to DetailMenuListener, which receives this activity.
        setRightButton(getString(R.string.tx_edit),new DetailMenuListener(this));
    }

}
