/*
 * Lets the user pick teachers from the organisation's list and returns the picks to the caller as
 * an activity result. onCreate reads the title, the limit and the recommended ids from the intent.
 * It fills the list from a disk-cached JSON copy when one parses, and it requests a fresh list
 * from the server in both cases, showing a loading dialog only when no cache was usable.
 * showTeachers drops recommended teachers before handing rows to TeacherAdapter, whose selection
 * is the activity's own selectedList. finishWithSelection, reachable from outside through
 * submitSelection, sets RESULT_OK with the picks, or RESULT_CANCELED when nothing is picked.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.TeacherListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.AccountManager2;
import unnamed.SaveTeacherListener;
import unnamed.TeacherListCallback;
import unnamed.TeacherItemClickListener;
import unnamed.TeacherListApi;
import unnamed.LoadingDialog;
import unnamed.ImageOptionsFactory;

public class SelectTeacherActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static wrappers such as this one give code outside the class access to private methods and
     * fields.
     */
    public static void submitSelection(SelectTeacherActivity activity) {
        activity.finishWithSelection();
    }

    public static void showTeachersFor(SelectTeacherActivity activity, TeacherListModel model) {
        activity.showTeachers(model);
    }

    /**
     * Formats in year.month.day order with dot separators; a new formatter is made on each call,
     * so no formatter instance is shared between calls.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }

    public static LoadingDialog getDialog(SelectTeacherActivity activity) {
        return activity.dialog;
    }

    public static String getCacheKey(SelectTeacherActivity activity) {
        return activity.cacheKey;
    }

    public static ArrayList getSelectedList(SelectTeacherActivity activity) {
        return activity.selectedList;
    }

    public static int getMaxNum(SelectTeacherActivity activity) {
        return activity.maxNum;
    }

    /**
     * Loading dialog, shown only for the first load when no cached list could be used.
     */
    private LoadingDialog dialog = LoadingDialog.newInstance();
    private static final String TAG = SelectTeacherActivity.class.getSimpleName();
    /**
     * Disk cache key built in onCreate from the organisation number plus "teacher_list", so each
     * organisation has its own cached list.
     */
    private String cacheKey;
    /**
     * Copy of max_num as read at creation.
     */
    private int initialMaxNum;
    protected AbsListView listView;
    public SelectTeacherActivity.TeacherAdapter adapter;
    /**
     * Teachers currently picked; the adapter returns this same list, and clearData, resetData and
     * onRefresh empty it.
     */
    private ArrayList<TeacherListModel.Data> selectedList = new ArrayList<>();
    /**
     * Ids passed by the caller. These teachers are left out of the list, and when bound they are
     * shown checked and not clickable.
     */
    private long[] recommendedIds;
    private int maxNum;
    public TextView maxTipView;

    /**
     * Builds the launch intent with the three extras that onCreate reads back under the same keys.
     */
    public static Intent newIntent(Context context, String title, int maxNum, long[] recommendList) {
        Intent intent = new Intent(context, SelectTeacherActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("recommended_ids", recommendList);
        return intent;
    }

    /**
     * A null or empty selection finishes with RESULT_CANCELED and no data; otherwise the list goes
     * back under "teacher_list" with RESULT_OK.
     */
    private void finishWithSelection() {
        ArrayList<TeacherListModel.Data> selectedList = adapter.getSelectedTeachers();
        if (selectedList == null || selectedList.size() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent();
        // An ArrayList goes through the Serializable overload of putExtra, so each selected item
        // must be serializable for the result to be delivered.
        intent.putExtra("teacher_list", selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_select_teacher);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // Defaults to 1 when the extra is missing.
        maxNum = getIntent().getIntExtra("max_num", 1);
        recommendedIds = getIntent().getLongArrayExtra("recommended_ids");
        initialMaxNum = maxNum;
        setTitleText(title);
        BaseActivity.TitleButton titleRightTop = new BaseActivity.TitleButton();
        titleRightTop.text = getString(R.string.save);
        titleRightTop.id = 0;
        titleRightTop.type = 2;
        // One right-hand title button labelled with the save string; its listener holds this
        // activity.
        setRightButtons(new BaseActivity.TitleButton[]{titleRightTop}, new SaveTeacherListener(this));
        maxTipView = (TextView) findViewById(R.id.select_teacher_tv_max);
        // The tip shows the selection limit through the select_teacher_max format string.
        maxTipView.setText(String.format(getString(R.string.select_teacher_max), maxNum));

        listView = (AbsListView) findViewById(R.id.select_teacher_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshListener(this);
        adapter = new SelectTeacherActivity.TeacherAdapter(this);
        listView.setAdapter(adapter);

        cacheKey = AccountManager2.getInstance().getOrgNumber() + "teacher_list";
        String cache = DiskCache.getString(cacheKey);
        TeacherListModel cacheModel = null;
        // A missing or empty cache string skips parsing. A parse failure logs and deletes the
        // entry, so it is not parsed again on the next launch.
        if (!TextUtils.isEmpty(cache)) {
            try {
                cacheModel = JsonUtils.parseString(cache, TeacherListModel.class);
            } catch (Exception e) {
                Log.e(TAG, "parse contact list error, e:" + e.getLocalizedMessage());
                DiskCache.delete(cacheKey);
            }
        }
        // With a cached list already on screen, the network reload runs without the blocking
        // dialog; without one, the dialog covers the wait.
        if (cacheModel != null) {
            showTeachers(cacheModel);
            loadTeachers(false);
        } else {
            loadTeachers(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without a dialog, drops the current selection and resets the
        // limit tip.
        loadTeachers(false);
        selectedList.clear();
        maxTipView.setText(String.format(getString(R.string.select_teacher_max), maxNum));
    }

    /**
     * loads teachers and shows in list
     */
    private void loadTeachers(boolean showDialog) {
        if (showDialog) {
            dialog.show(getSupportFragmentManager(), TAG);
        }
        // The response goes to TeacherListCallback, which is given this activity.
        TeacherListApi.getTeachers(this, AccountManager2.getInstance().getAuthToken(), new TeacherListCallback(this));
    }

    /**
     * Replaces all rows; clearData also empties selectedList, so a new list never keeps picks from
     * the old one.
     */
    private void showTeachers(TeacherListModel teacherListModel) {
        adapter.clearData();
        adapter.addData(filterRecommended(teacherListModel.data.list, recommendedIds));
    }

    /**
     * Returns src without the entries whose teacherId is in recommendIds, keeping their order.
     * list holds the matched indices of src, with null slots for ids that are not found, and index
     * counts the matches. Example: src ids 10, 20, 30, 40, 50 and recommendIds 30, 99 give list
     * [2, null] and index 1, so target has 4 slots and receives the entries at 0, 1, 3 and 4.
     */
    private TeacherListModel.Data[] filterRecommended(TeacherListModel.Data[] src, long[] recommendIds) {
        Integer[] list = new Integer[recommendIds.length];
        int index = 0;
        for (long id : recommendIds) {
            for (int i = 0; i < src.length; i++) {
                if (id == src[i].teacherId) {
                    list[index++] = i;
                    break;
                }
            }
        }
        List<Integer> l = Arrays.asList(list);
        // only the recommended teachers actually found in src are removed
        TeacherListModel.Data target[] = new TeacherListModel.Data[src.length - index];
        int sIndex = 0;
        for (int i = 0; i < src.length; i++) {
            // Membership is checked by Integer equality against the matched indices; null slots
            // never match.
            if (!l.contains(new Integer(i))) {
                target[sIndex++] = src[i];
            }
        }
        return target;
    }

    public class TeacherAdapter extends BaseListAdapter {

        public TeacherAdapter(Context context) {
            super(context);
        }

        /**
         * Emptying the adapter also clears the activity's selection, so no pick outlives its row.
         */
        @Override
        public void clearData() {
            super.clearData();
            selectedList.clear();
        }

        @Override
        public void resetData() {
            super.resetData();
            selectedList.clear();
        }

        /**
         * 返回选中了的老师列表
         */
        public ArrayList<TeacherListModel.Data> getSelectedTeachers() {
            // Returns the live field rather than a copy, so later changes show up in what the
            // caller holds.
            return selectedList;
        }

        /**
         * 创建viewHolder
         */
        @Override
        protected BaseListAdapter.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_select_teacher, parent, false);
            return new SelectTeacherActivity.TeacherViewHolder(v);
        }

        /**
         * 渲染UI的时候调用方法
         */
        @Override
        protected void onBindItem(BaseListAdapter.ViewHolder viewHolder, final int position, Object model) {
            final TeacherListModel.Data data = (TeacherListModel.Data) model;
            SelectTeacherActivity.TeacherViewHolder holder = (SelectTeacherActivity.TeacherViewHolder) viewHolder;
            ImageLoader.displayImage(data.avatar, holder.avatarView, ImageOptionsFactory.staffHeadOptions());
            holder.nameView.setText(data.teacherName);
            holder.lessonView.setText(String.format(context.getString(R.string.lesson_format), data.deliverCoursesCount));
            holder.evaluateView.setText(String.format(context.getString(R.string.evaluate_format), data.commentCount));
            // createTime is parsed as a decimal string of epoch milliseconds; a non-numeric value
            // makes Long.parseLong throw NumberFormatException.
            holder.addDateView.setText(String.format(context.getString(R.string.add_date_format), formatDate(new Date(Long.parseLong(data.createTime)))));
            // isRecommend is recomputed from recommendedIds on every bind rather than taken from
            // the model.
            data.isRecommend = false;
            for (int i = 0; i < recommendedIds.length; i++) {
                if (recommendedIds[i] == data.teacherId) {
                    data.isRecommend = true;
                    break;
                }
            }
            // The check box carries its data item as its tag.
            holder.checkBox.setTag(data);
            // Ordinary rows mirror data.isChecked and get a click listener. Recommended rows are
            // forced checked, lose their click listener, and tag the row view with its check box.
            if (!data.isRecommend) {
                if (data.isChecked) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // The listener is given the adapter, the item and the holder.
                holder.itemView.setOnClickListener(new TeacherItemClickListener(this, data, holder));
            } else {
                holder.checkBox.setChecked(true);
                holder.itemView.setTag(holder.checkBox);
                holder.itemView.setOnClickListener(null);
            }
        }

    }

    /**
     * Holds the six views of one item_select_teacher row, looked up once when the holder is
     * created.
     */
    public class TeacherViewHolder extends BaseListAdapter.ViewHolder {
        public CheckBox checkBox;
        public CommonImageView avatarView;
        public TextView nameView;
        public TextView lessonView;
        public TextView evaluateView;
        public TextView addDateView;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_select_teacher_cb);
            avatarView = (CommonImageView) itemView.findViewById(R.id.item_select_teacher_iv);
            nameView = (TextView) itemView.findViewById(R.id.item_select_teacher_tv_name);
            lessonView = (TextView) itemView.findViewById(R.id.item_select_teacher_lesson_tx);
            evaluateView = (TextView) itemView.findViewById(R.id.item_select_teacher_evaluate_tx);
            addDateView = (TextView) itemView.findViewById(R.id.item_select_teacher_add_date_tx);
        }
    }

}
