/*
 * Shows the courses in one category and lets the user add more to it. onCreate reads the group id
 * and name, then hosts an OrgCourseListFragment with that group id, reusing any instance the
 * fragment manager already holds. The add button opens the multi-select screen with request code
 * 1001. The selection it returns is sent to the course service's addCourseToGroup. On success the
 * list is refreshed, RESULT_OK is set and an IdItem event is posted, while the screen stays open.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BackPressListener;
import unnamed.BackPressedEvent;
import unnamed.BaseActivity;
import unnamed.CourseService;
import unnamed.IdItem;
import unnamed.LoadingDialog;
import unnamed.OrgCourseListFragment;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXECategoryCourseListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXECategoryCourseListActivity.class.getSimpleName();

    private TextView addButton;
    /**
     * Set in onCreate, either to the restored instance or to a newly added one. Back presses and
     * refreshes go through this reference.
     */
    private OrgCourseListFragment categoryFragment;
    private long groupId;

    private CourseService categoryManager = ServiceLocator.getInstance().getCourseService();


    /**
     * Launched for a result, so the caller learns through RESULT_OK whether courses were added.
     */
    public static void start(Activity activity, long groupId, String categoryName, boolean hasAuth, int requestCode) {
        Intent intent = new Intent(activity, TXECategoryCourseListActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", categoryName);
        intent.putExtra("has_auth", hasAuth);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_category_course_list);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addButton = (TextView) findViewById(R.id.txe_category_course_list_tv_add);
        addButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Defaults to 0 when absent. This id goes both to the fragment arguments and to every add
        // request.
        groupId = intent.getLongExtra("groupId", 0);

        String groupName = intent.getStringExtra("groupName");
        setToolbarTitle(groupName);

        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        args.putBoolean("is_category_course_list", true);
        // After the activity is recreated the fragment manager has already restored the fragment,
        // so it is looked up first; adding it unconditionally would stack a second copy. Arguments
        // are attached only to a new instance.
        categoryFragment = (OrgCourseListFragment) getSupportFragmentManager().findFragmentById(R.id.txe_main_config_category_fl);
        if (categoryFragment == null) {
            categoryFragment = new OrgCourseListFragment();
            categoryFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.txe_main_config_category_fl, categoryFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted on every back press. The default back action, which finishes the
        // activity, runs only when the fragment is missing, detached, not a BackPressListener, or
        // does not consume the press by returning true.
        EventUtils.postEvent(new BackPressedEvent());
        if (!(null != categoryFragment && categoryFragment.isAdded() && categoryFragment instanceof BackPressListener && categoryFragment.onBackPressed()))
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.txe_category_course_list_tv_add) {
            TXEMultiSelectCourseActivity.start(this, groupId, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 1001 matches the one passed to the multi-select screen in onClick, and
        // only a confirmed result is handled.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data != null && data.getExtras() != null) {
                // The selected courses come back as a serializable list under
                // "intent.out.list.category" and are cast without a check.
                List<TXEOrgCourseModel> selectCourses = (List<TXEOrgCourseModel>)data.getSerializableExtra("intent.out.list.category");
                addCourses(selectCourses);
            }
        }
    }

    public void addCourses(List<TXEOrgCourseModel> list) {
        // A null or empty selection sends no request and shows no dialog.
        if (list == null || list.size() == 0)
            return;

        // Course ids are copied in selection order; for example, three selected courses give a
        // Long array of length 3.
        final Long[] ids = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = list.get(i).orgCourseId;
        }
        final LoadingDialog loadingDialog = LoadingDialog.show(this, getString(R.string.txe_select_course_tips));
        categoryManager.addCourseToGroup(this, groupId, ids, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXBooleanDataModel model, Object id) {
                // On success the dialog is closed, a toast is shown, and the list reloads only if
                // the fragment is still attached.
                LoadingDialog.dismiss();
                ToastHelper.showText(TXECategoryCourseListActivity.this, getString(R.string.txe_select_course_success));
                if (null != categoryFragment && categoryFragment.isAdded()) {
                    categoryFragment.refresh();
                }
                // The result carries no data; the caller only learns that the category's contents
                // changed.
                setResult(RESULT_OK);

                EventUtils.postEvent(new IdItem(groupId));
            }

            @Override
            public void onError(ApiError error, Object id) {
                LoadingDialog.dismiss();
                ToastHelper.showText(TXECategoryCourseListActivity.this, error.msg);
            }
        }, null);

    }
}
