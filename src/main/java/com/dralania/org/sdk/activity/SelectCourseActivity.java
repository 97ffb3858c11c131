/*
 * Shows an organisation's course list for multi-selection and returns the chosen courses to the
 * caller. onCreate reads the intent extras, shows any cached list from DiskCache at once and then
 * requests page 1 through CourseApi, with a loading dialog only when no cache could be used.
 * SelectCourseListCallback and SelectCourseLoadMoreListener are built with this activity and can
 * reach its private state through the static accessors to bind results and update paging. Row
 * binding in CourseAdapter depends on courseType, and picks are kept in selectedCourses, which the
 * adapter, the refresh path and the save path share. Saving returns that list, or cancels when it
 * is empty.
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
import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgCourseListModel;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.AccountManager2;
import unnamed.SelectCourseSaveListener;
import unnamed.SelectCourseLoadMoreListener;
import unnamed.SelectCourseListCallback;
import unnamed.SortCourseItemClickListener;
import unnamed.RecommendCourseItemClickListener;
import unnamed.CourseConstants;
import unnamed.CourseApi;
import unnamed.LoadingDialog;
import unnamed.CourseListChangedEvent;
import unnamed.ImageOptionsFactory;

/**
 * 多选课程界面
 */
public class SelectCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = SelectCourseActivity.class.getSimpleName();

    //UI
    public AbsListView courseList;
    public CourseAdapter adapter;
    /**
     * Loading dialog shown by loadCourses(true); code outside the class reaches it through
     * getLoadingDialog.
     */
    private LoadingDialog dataManager = LoadingDialog.newInstance();
    private TextView maxTipView;

    /**
     * Page number sent with the next request; resetPaging sets it to 1 and nextPage advances it.
     */
    private int page;
    /**
     * Whether more pages remain; exposed through hasMore and setHasMore and set back to true by
     * resetPaging.
     */
    private boolean hasMore = true;
    private String cacheKey;
    /**
     * Selection limit from max_num; -1 when the extra is absent, which hides the tip view.
     */
    private int maxNum;
    /**
     * Group this selection is for; in SORT mode rows whose groupId equals it are shown checked and
     * locked. Defaults to 0 when not passed.
     */
    private long groupId;
    private String title;
    /**
     * Sent with every course request and part of the cache key; -1 when the extra is absent, as
     * with the first createIntent overload.
     */
    private int isRoot;
    /**
     * Courses picked so far; getSelectedCourses and CourseAdapter.getCourseList return this same
     * list object, and it is emptied whenever the adapter is cleared or reset or the list is
     * refreshed.
     */
    private ArrayList<OrgCourseListModel.Data> selectedCourses = new ArrayList<>();
    /**
     * Decides how rows bind and which order type is requested; onCreate always replaces this
     * initial NONE, using RECOMMEND when option_type is missing.
     */
    private SelectCourseType courseType = SelectCourseType.NONE;

    /**
     * Selection mode passed as a Serializable extra; each constant carries a code in value
     * (RECOMMEND 0, SORT 1, NONE -1), while loadCourses picks its order type from the constant
     * itself.
     */
    public enum SelectCourseType {
        RECOMMEND(0),   // 推荐
        SORT(1),        // 排序
        NONE(-1);

        public int value;

        SelectCourseType(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Sets neither is_root, group_id nor option_type, so the screen opens in RECOMMEND mode with
     * isRoot -1 and groupId 0.
     */
    public static Intent createIntent(Context context, String title, int maxNum) {
        Intent intent = new Intent(context, SelectCourseActivity.class);
        intent.putExtra("title",title);
           intent.putExtra("max_num", maxNum);
        return intent;
    }

    /**
     * Like the overload above but also sets is_root; mode stays RECOMMEND and groupId stays 0.
     */
    public static Intent createIntent(Context context, String title, int maxNum, int root) {
        Intent intent = new Intent(context, SelectCourseActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("is_root", root);
        return intent;
    }

    /**
     * Full form; the enum is stored as a Serializable extra and read back with
     * getSerializableExtra in onCreate.
     */
    public static Intent createIntent(Context context, String title,
                                      long groupId, int maxNum, int isRoot, SelectCourseType type) {
        Intent intent = new Intent(context, SelectCourseActivity.class);
        intent.putExtra("title",title);
           intent.putExtra("max_num", maxNum);
        intent.putExtra("group_id", groupId);
        intent.putExtra("is_root", isRoot);
        intent.putExtra("option_type", type);
        return intent;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_select_course);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        maxNum = getIntent().getIntExtra("max_num", -1);
        groupId = getIntent().getLongExtra("group_id", 0);
        isRoot = getIntent().getIntExtra("is_root", -1);
        // The hasExtra check separates callers that never set a mode, which get RECOMMEND, from an
        // explicit value, which can even be NONE.
        if (getIntent().hasExtra("option_type")) {
            courseType = (SelectCourseType) getIntent().getSerializableExtra("option_type");
        } else {
            courseType = SelectCourseType.RECOMMEND;
        }

        setTitleText(title);

        // One save entry with id 0; taps on it go to SelectCourseSaveListener, which is given this
        // activity.
        BaseActivity.MenuItem[] b = new BaseActivity.MenuItem[1];
        BaseActivity.MenuItem item = new BaseActivity.MenuItem();
        item.text = getString(R.string.save);
        item.id = 0;
        item.showType = 2;
        b[0] = item;
        setMenuItems(b, new SelectCourseSaveListener(this));

        maxTipView = (TextView)findViewById(R.id.select_course_tv_max);
        // -1 means max_num was not supplied, so no limit text is shown; otherwise the limit fills
        // the tip's placeholder, e.g. maxNum 5 fills it with 5.
        if (maxNum == -1) {
            maxTipView.setVisibility(View.GONE);
        } else {
            maxTipView.setText(String.format(getString(R.string.select_course_max), maxNum));
        }

        courseList = (AbsListView) findViewById(R.id.select_course_list);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh calls onRefresh on this activity.
        courseList.setRefreshListener(this);
        adapter = new SelectCourseActivity.CourseAdapter(this);

        courseList.setAdapter(adapter);
        // Reaching the end of the list goes through SelectCourseLoadMoreListener, which holds this
        // activity.
        courseList.setOnLoadMoreListener(new SelectCourseLoadMoreListener(this));

        // Key per user and isRoot value, e.g. user id 42 with isRoot -1 gives
        // "42-1org_course_list", so root and non-root lists are cached apart.
        cacheKey = AccountManager2.getInstance().getUserId() + String.valueOf(isRoot) + "org_course_list";
        String json = DiskCache.getString(cacheKey);

        OrgCourseListModel model = null;
        // A cached string that fails to parse is deleted so later launches do not hit the same
        // error, and this launch falls back to the uncached path.
        if (!TextUtils.isEmpty(json)) {
            try {
                model = JsonUtils.parseString(json, OrgCourseListModel.class);
            } catch (Exception e) {
                Log.e(LOG_TAG, "parse org course list error, e:" + e.getLocalizedMessage());
                DiskCache.delete(cacheKey);
                model = null;
            }
        }
        // With a usable cache the list is shown at once and page 1 is fetched without the loading
        // dialog; without one the dialog covers the first fetch. Both paths reset paging first so
        // the request asks for page 1.
        if (model != null) {
            resetPaging();
            bindCourseList(model);
            loadCourses(false);
        } else {
            resetPaging();
            loadCourses(true);
        }
    }

    /**
     * 完成选择退出界面
     * */
    public static void finishWithSelection(SelectCourseActivity context) {
        // Static entry so code outside the class can run the private submit method.
        context.submitSelectedCourses();
    }

    /** These static accessors give the list callbacks and row listeners access to private state. */
    public static LoadingDialog getLoadingDialog(SelectCourseActivity context) {
        return context.dataManager;
    }

    public static int getPage(SelectCourseActivity context) {
        return context.page;
    }

    /**
     * Returns the current page and then increments it, e.g. page 1 returns 1 and leaves page at 2
     * for the following request.
     */
    public static int nextPage(SelectCourseActivity context) {
        return context.page++;
    }

    public static boolean hasMore(SelectCourseActivity context) {
        return context.hasMore;
    }

    public static void setHasMore(SelectCourseActivity context, boolean hasMore) {
        context.hasMore = hasMore;
    }

    public static String getCacheKey(SelectCourseActivity context) {
        return context.cacheKey;
    }

    public static int getMaxNum(SelectCourseActivity context) {
        return context.maxNum;
    }

    public static TextView getMaxTipView(SelectCourseActivity context) {
        return context.maxTipView;
    }

    /**
     * Returns the live list, not a copy; changes made through it change what saving returns.
     */
    public static ArrayList<OrgCourseListModel.Data> getSelectedCourses(SelectCourseActivity context) {
        return context.selectedCourses;
    }

    public static void loadNextPage(SelectCourseActivity context) {
        context.loadCourses(false);
    }

    /**
     * Replaces the adapter contents; this also empties selectedCourses through
     * CourseAdapter.clear.
     */
    public static void bindCourses(SelectCourseActivity context, OrgCourseListModel model) {
        context.bindCourseList(model);
    }

    /**
     * 以选择课程退出
     * */
    private void submitSelectedCourses() {
        // The result is the selection list, not the displayed rows; a null or empty selection
        // finishes with RESULT_CANCELED and no data.
        ArrayList<OrgCourseListModel.Data> list = adapter.getCourseList();
        if (list == null || list.size() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Intent intent = new Intent();
            // Attached under course_list as a Serializable ArrayList.
            intent.putExtra("course_list", list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 收到事件后刷新列表
     * */
    public void onEventMainThread(CourseListChangedEvent event) {
        // A course-list change runs the same path as pull-to-refresh, so selections are dropped as
        // well.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, so the activity stops receiving events
        // before it is destroyed.
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    /**
     * Puts paging back to page 1 with more pages assumed; runs before every first-page load.
     */
    private void resetPaging() {
        page = 1;
        hasMore = true;
    }

    @Override
    public void onRefresh() {
        // The reset must come before loadCourses because the request reads the page field when it
        // is built. Selections are cleared and the tip text rewritten because the list is about to
        // be replaced.
        resetPaging();
        loadCourses(false);
        selectedCourses.clear();
        maxTipView.setText(String.format(getString(R.string.select_course_max), maxNum));
    }

    private void loadCourses(boolean showLoading) {
        if (showLoading) {
            // LOG_TAG doubles as the dialog's fragment tag.
            dataManager.show(getSupportFragmentManager(), LOG_TAG);
        }
        SelectCourseListCallback cb = new SelectCourseListCallback(this);
        // SORT requests order type -1; RECOMMEND and NONE both keep 0.
        int orderType = 0;
        if (courseType == SelectCourseType.SORT) {
            orderType = -1;
        } else if (courseType == SelectCourseType.RECOMMEND) {
            orderType = 0;
        }
        // Sends page and isRoot along with fixed values for the remaining filter arguments; the
        // response goes to SelectCourseListCallback.
        CourseApi.getOrgCourseList(
                this,
                AccountManager2  .getInstance().getAuthToken(),
                orderType, 0, -1, -1, -1, -1, "", page, isRoot, cb);

    }

    private void bindCourseList(OrgCourseListModel model) {
        // clear() also empties selectedCourses, so binding a model replaces both rows and
        // selections with model.data.list.
        adapter.clear();
        adapter.addAll(model.data.list);
    }

    /**
     * Binds course rows; its selection list is the outer activity's selectedCourses, so the
     * adapter and activity always see the same picks.
     */
    public class CourseAdapter extends BaseListAdapter {


        public CourseAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onBindItem(ItemHolder holder, int position, Object item) {
            final OrgCourseListModel.Data data = (OrgCourseListModel.Data) item;
            Log.d("TAG", data.isChecked + "");
            CourseViewHolder h = (CourseViewHolder) holder;
            ImageLoader.displayImage(data.photo, h.photo, ImageOptionsFactory.courseEmptyOptions());
            h.nameView.setText(data.name);
            h.teacherNameView.setText(data.teacherName);
            h.timeView.setText(data.beginTime);
            h.allNumView.setText(String.valueOf(data.maxStudent));
            h.signNumView.setText(String.valueOf(data.purchaseStudent));
            h.priceView.setText(String.valueOf(data.price));
            h.oldPriceView.setText(String.valueOf(data.originalPrice));

            // Old price and lesson way are always hidden, even though their text is still filled
            // in.
            h.oldPriceContainer.setVisibility(View.GONE);
            h.courseWayView .setVisibility(View.GONE);

            h.courseWayView.setText(((CourseConstants.LessonWay) null).toText(data.lessonWay));


            // The checkbox carries its row's course so handlers can get the data from the view.
            h.checkBox.setTag(data);

            // In SORT mode courses already in groupId show checked and cannot be tapped; others
            // show isSelectChecked and toggle through SortCourseItemClickListener.
            if (courseType == SelectCourseType.SORT) {  // 排序情况
                if (data.groupId == groupId) { // 在自己组内
                    h.checkBox.setChecked(true);
                    h.itemView.setOnClickListener(null);
                } else {
                    if (data.isSelectChecked) { // 已选择
                        h.checkBox.setChecked(data.isSelectChecked);
                    } else {
                        h.checkBox.setChecked(data.isSelectChecked);
                    }
                    h.itemView.setOnClickListener(new SortCourseItemClickListener(this, data, h));
                }
            } else if (courseType == SelectCourseType.RECOMMEND) {   // 推荐性定制
                if (!data.recommend) { // 未设置为推荐的课程
                    if (data.isChecked) {
                        h.checkBox.setChecked(true);
                    } else {
                        h.checkBox.setChecked(false);
                    }
                    h.itemView.setOnClickListener(new RecommendCourseItemClickListener(this, h, data));
                } else if (data.recommend) {  // 设置为推荐
                    h.checkBox.setChecked(true);
                    h.itemView.setTag(h.checkBox);
                    h.itemView.setOnClickListener(null);
                }
            }
        }

        /**
         * Returns the activity's selection list, not the adapter's items.
         */
        public ArrayList<OrgCourseListModel.Data> getCourseList() {
            return selectedCourses;
        }

        @Override
        protected ItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_select_course, parent, false);
            return new CourseViewHolder(v);
        }

        @Override
        public void clear() {
            super.clear();
            selectedCourses.clear();
        }

        @Override
        public void reset() {
            super.reset();
            selectedCourses.clear();
        }
    }

    /**
     * Holds the row views, looked up once when the holder is created, so onBindItem does not
     * search the layout on each bind.
     */
    public class CourseViewHolder extends BaseListAdapter.ItemHolder {

        public CommonImageView photo;
        public CommonImageView recommendPhoto;
        public TextView nameView;
        public TextView teacherNameView;
        public TextView timeView;
        public TextView signNumView;
        public TextView allNumView;
        public TextView priceView;
        public TextView oldPriceView;
        public CheckBox checkBox;
        public TextView courseWayView;
        public ViewGroup oldPriceContainer;

        public CourseViewHolder(View itemView) {
            super(itemView);
            photo = (CommonImageView) itemView.findViewById(R.id.item_main_config_course_list_iv);
            recommendPhoto = (CommonImageView) itemView.findViewById(R.id.item_main_config_course_list_iv_recommend);
            nameView = (TextView) itemView.findViewById(R.id.item_main_config_course_list_tv_name);
            teacherNameView = (TextView) itemView.findViewById(R.id.item_main_config_course_list_tv_teacher_name);
            timeView = (TextView) itemView.findViewById(R.id.item_main_config_course_list_tv_time);
            signNumView = (TextView) itemView.findViewById(R.id.item_main_config_course_list_tv_sign_num);
            allNumView = (TextView) itemView.findViewById(R.id.item_main_config_course_list_tv_all_num);
            priceView = (TextView) itemView.findViewById(R.id.item_main_config_course_list_tv_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.item_main_config_course_list_tv_old_price);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_select_course_cb);
            courseWayView = (TextView)itemView.findViewById(R.id.item_main_config_course_list_tv_course_way);
            oldPriceContainer = (ViewGroup)itemView.findViewById(R.id.item_main_config_course_list_rl_old_price);
        }

    }


}
