/*
 * Shows the teachers in a list. It works the same way as the group list, but its background task
 * reads users from ContactDataManager and delivers them to a TeacherListLoadHandler built on this
 * activity. That handler must be a TeacherLoadCallback, because that is the argument type of the
 * task's execute. loadData puts the adapter in its loading state first, while onReload starts the
 * fetch straight away.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.hermes.dao.User;
import com.baijiahulian.tianxiao.crm.sdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactDataManager;
import unnamed.TXBaseListActivity;
import unnamed.TeacherListCell;
import unnamed.TeacherListLoadHandler;

public class TXTeacherListActivity extends TXBaseListActivity {

    private static final String TAG = TXTeacherListActivity.class.getSimpleName();

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_roster_teacher_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.roster_teacher_list_title));
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_roster_teacher_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new TeacherListAdapter();
    }

    @Override
    protected void loadData() {
        listAdapter.setIsLoading();
        loadTeachers();
    }

    @Override
    public void onReload() {
        loadTeachers();
    }

    public class TeacherListAdapter extends BaseListDataAdapter<User> {

        @Override
        protected BaseListCell<User> createCell(int i) {
            // Each row, at any index, is a fresh TeacherListCell tied to the outer activity.
            return new TeacherListCell(TXTeacherListActivity.this);
        }

    }

    private void loadTeachers() {
        new TeacherLoadTask().execute(new TeacherListLoadHandler(this));
    }

    /**
     * Declared static, so the task keeps no hidden link to the activity; results go back only
     * through the callback passed in.
     */
    static class TeacherLoadTask extends AsyncTask<TeacherLoadCallback, Object, User[]> {

        private TeacherLoadCallback callback;

        @Override
        protected User[] doInBackground(TeacherLoadCallback... params) {
            // Just the first parameter is used, and loadTeachers supplies exactly one.
            callback = params[0];
            List<User> teachers = ContactDataManager.getInstance().getUsers();
            // Turning a null list into an empty one means the callback always gets an array, empty
            // when there are no users.
            if (teachers == null) {
                teachers = new ArrayList<>();
            }
            return teachers.toArray(new User[teachers.size()]);
        }

        @Override
        protected void onPostExecute(User[] result) {
            // Called on the main thread once doInBackground returns, using the callback saved
            // there.
            callback.onTeachersLoaded(result);
        }

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TXTeacherListActivity.class);
        context.startActivity(intent);
    }

    public interface TeacherLoadCallback {

        void onTeachersLoaded(User[] teachers);

    }

}
