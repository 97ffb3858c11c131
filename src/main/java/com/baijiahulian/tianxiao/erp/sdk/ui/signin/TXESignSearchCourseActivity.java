/*
 * Search screen whose hint and fragment depend on the "from" extra. COURSESTUDENT shows the
 * course-name hint with CourseSearchFragment, and COURSENAME shows the student-name hint with
 * StudentNameSearchFragment. Both fragments receive the keys and the from value as arguments. The
 * keys are put back into the search box in onPostCreate.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;

import unnamed.BaseFragmentActivity;
import unnamed.CourseSearchFragment;

public class TXESignSearchCourseActivity extends BaseFragmentActivity {


    /**
     * Both values are read from the intent in onCreate and then used by createFragment and
     * onPostCreate.
     */
    private String searchKeys;
    private int searchFrom;

    public static void start(Context context, String keys, int from) {
        Intent intent = new Intent(context, TXESignSearchCourseActivity.class);
        intent.putExtra("keys", keys);
        intent.putExtra("from", from);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchKeys = getIntent().getStringExtra("keys");
        searchFrom = getIntent().getIntExtra("from", 0);
        // Any "from" value other than COURSESTUDENT or COURSENAME keeps the default hint.
        if(searchFrom == TXErpModelConst.SignSearchFrom.COURSESTUDENT.getVaule()){
            setSearchHint(getString(R.string.txe_quick_sign_search_with_course_name));
        }else if (searchFrom == TXErpModelConst.SignSearchFrom.COURSENAME.getVaule()){
            setSearchHint(getString(R.string.txe_quick_sign_search_with_student_name));
        }

    }

    @Override
    protected String getScreenName() {
        // Reports TXESignSearchActivity's name, not this class's, as the screen name.
        return TXESignSearchActivity.class.getSimpleName();
    }

    @Override
    protected Fragment createFragment() {
        // For any "from" value other than COURSESTUDENT or COURSENAME, this returns null.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Both fragment types get the same "keys" and "from" arguments.
        bundle.putString("keys", searchKeys);
        bundle.putInt("from", searchFrom);
        if(searchFrom == TXErpModelConst.SignSearchFrom.COURSESTUDENT.getVaule()) {
            fragment = new CourseSearchFragment();
        }else if(searchFrom == TXErpModelConst.SignSearchFrom.COURSENAME.getVaule()) {
            fragment = new TXESignSearchStudentNameActivity.StudentNameSearchFragment();
        }
        if(fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Fills the search box with the keys passed at launch.
        setSearchText(searchKeys);
    }





}
