/*
 * Lists courses a student can be moved into, lets the user pick one and narrow the list by
 * teachers and rooms. onCreate reads the ids before super.onCreate and makes the current course
 * the initial choice. It then adds a finish menu, builds the filter dialog and wires next-page
 * loading. The first page loads without filter arrays, while refresh reloads page 1 with the ids
 * held in selectedTeacherIds and selectedRoomIds. Tapping a course stores its id and name in
 * toCourseId and toCourseName, and getItemViewType renders the row matching toCourseId as the
 * chosen type. The filter adapters keep their checked positions in their own sets.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.ClassRoomService;
import unnamed.CourseService;
import unnamed.TeacherService;
import unnamed.ListMenuListener;
import unnamed.NextPageLoadListener;
import unnamed.FilterResetListener;
import unnamed.FilterConfirmListener;
import unnamed.FilterClickListener;
import unnamed.LoadCallback;
import unnamed.TeacherLoadCallback;
import unnamed.RoomLoadCallback;
import unnamed.RoomCheckedListener;
import unnamed.TeacherFilterCheckedListener;
import unnamed.CourseCell;
import unnamed.FilterDialogHelper;
import unnamed.ServiceLocator;
import unnamed.BaseActivity;
import unnamed.BaseListActivity;

public class TXCourseStudentTransferListActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * All three services are looked up when the activity object is constructed, before onCreate
     * runs.
     */
    private CourseService courseService = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);
    private TeacherService teacherService = (TeacherService) ServiceLocator.getService(TeacherService.SERVICE_KEY);
    private ClassRoomService roomService = (ClassRoomService) ServiceLocator.getService(ClassRoomService.SERVICE_KEY);

    private long courseId;
    /**
     * The chosen target course. It is set to courseId in onCreate and changed by onCellClick, and
     * getItemViewType compares every row against it.
     */
    public long toCourseId;
    private long studentId;
    public String toCourseName;

    private View filterButton;

    private View filterView;    //筛选的view
    private RecyclerView teacherList;
    private RecyclerView roomList;
    public TeacherFilterAdapter teacherAdapter;
    public RoomFilterAdapter roomAdapter;
    public ArrayList<TXEOrgTeacherModel> teachers;
    public ArrayList<TXEOrgRoomModel> rooms;

    /**
     * Filter selections as ids. Nothing in this class adds to these sets, so they start empty, and
     * refresh with nothing selected sends empty arrays where loadFirstPage sends null.
     */
    public HashSet<Long> selectedTeacherIds;
    public HashSet<Long> selectedRoomIds;

    private FilterDialogHelper.FilterDialogBuilder filterBuilder;
    private FilterData filterData;
    /**
     * resetPaging sets currentPage to 1 and raises refreshing.
     */
    public int currentPage;
    public boolean refreshing;

    /**
     * The caller chooses the request code and must check that same code in its own
     * onActivityResult.
     */
    public static void start(Activity activity, long courseId, long studentId, int requestCode) {
        Intent intent = new Intent(activity, TXCourseStudentTransferListActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("student_id", studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so courseId and studentId are already set if
        // the base class loads data during its onCreate.
        Intent intent = getIntent();
        courseId = intent.getLongExtra("course_id", 0);
        studentId = intent.getLongExtra("student_id", 0L);

        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.course_student_transfer_list_title));
        // The current course is the initial choice, so its row shows as chosen until another row
        // is tapped.
        toCourseId = courseId;

        BaseActivity.ActionItem[] actionItems = new BaseActivity.ActionItem[1];
        actionItems[0] = new BaseActivity.ActionItem();
        actionItems[0].index = 0;
        actionItems[0].type = 2;
        actionItems[0].title = getString(R.string.course_student_transfer_list_menu_finish);
        setMenu(actionItems, new ListMenuListener(this));

        setupFilter();  //筛选

        listView.setOnLoadMoreListener(new NextPageLoadListener(this));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_course_student_transfer_list);
        // Only this button is registered with onClick, which opens the filter dialog for this id.
        filterButton = findViewById(R.id.activity_course_student_transfer_list_filter);
        filterButton.setOnClickListener(this);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.activity_course_student_transfer_list_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        // Rows come from CourseListAdapter, which decides each row's type by comparing it with
        // toCourseId.
        return new CourseListAdapter();
    }

    private void setupFilter() {
        filterData = new FilterData();

        //初始化struct
        filterBuilder = new FilterDialogHelper.FilterDialogBuilder(getString(R.string.tx_filter), getString(R.string.tx_reset), "", getString(R.string.tx_confirm));
        // Reset and confirm go to listeners that receive this activity; the builder's third label
        // is an empty string.
        filterBuilder.setResetListener(new FilterResetListener(this));
        filterBuilder.setConfirmListener(new FilterConfirmListener(this));

        //初始化筛选view
        filterView = LayoutInflater.from(this).inflate(R.layout.tx_layout_cs_course_student_transfer_list_filter, null);

        // Each filter section has a header, an inner container and a list; one FilterClickListener
        // gets all four section views and is set on both headers.
        View layout_teacher = filterView.findViewById(R.id.layout_cs_course_student_transfer_list_filter_teacher);
        View layout_ll_teacher = filterView.findViewById(R.id.layout_cs_course_student_transfer_list_filter_ll_teacher);
        teacherList = (RecyclerView) filterView.findViewById(R.id.layout_cs_course_student_transfer_list_filter_list_teacher);

        View layout_room = filterView.findViewById(R.id.layout_cs_course_student_transfer_list_filter_room);
        View layout_ll_room = filterView.findViewById(R.id.layout_cs_course_student_transfer_list_filter_ll_room);
        roomList = (RecyclerView) filterView.findViewById(R.id.layout_cs_course_student_transfer_list_filter_list_room);

        FilterClickListener filterListener = new FilterClickListener(this, layout_teacher, layout_room, layout_ll_teacher, layout_ll_room);

        layout_teacher.setOnClickListener(filterListener);
        layout_room.setOnClickListener(filterListener);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can serve
        // only one RecyclerView at a time.
        LinearLayoutManager teacherLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager roomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        teacherList.setLayoutManager(teacherLayoutManager);
        roomList.setLayoutManager(roomLayoutManager);


        //初始化Data
        teachers = new ArrayList<>();
        rooms = new ArrayList<>();
        selectedTeacherIds = new HashSet<>();
        selectedRoomIds = new HashSet<>();

        // The adapters keep references to the teachers and rooms lists rather than copies, so
        // entries added to those lists appear once the adapter is notified.
        teacherAdapter = new TeacherFilterAdapter(teachers);
        roomAdapter = new RoomFilterAdapter(rooms);

        //设置Adapter
        teacherList.setAdapter(teacherAdapter);
        roomList.setAdapter(roomAdapter);

        // Both option lists are requested once, during setup; their results go to the teacher and
        // room callbacks, which receive this activity.
        loadTeachers();
        loadRooms();
    }

    @Override
    protected void loadFirstPage() {
        // The first page is requested with null teacher and room arrays, unlike refresh, which
        // always passes arrays, possibly empty.
        resetPaging();
        loadData(null, null, currentPage);
    }

    @Override
    public void refresh() {
        // resetPaging runs first, so a refresh always restarts at page 1. The filter sets are then
        // sent as primitive arrays; for example, selected teacher ids {3, 7} become long[]{3, 7}
        // in the set's iteration order.
        resetPaging();

        //条件搜索
        loadData(toLongArray(selectedTeacherIds.toArray(new Long[selectedTeacherIds.size()])),
                toLongArray(selectedRoomIds.toArray(new Long[selectedRoomIds.size()])), currentPage);
    }

    public void resetPaging() {
        // Page 1 is the first page the service is asked for; refreshing is raised here and not
        // lowered anywhere in this class.
        currentPage = 1;
        refreshing = true;
    }


    public void loadData(long[] teacherId, long[] roomId, int page) {
        // Each call opens its own loading dialog and hands it to LoadCallback. The page number is
        // passed twice, once as the request page and once as the last argument.
        final TXDialog loadingDialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        courseService.getCourseList(this, null, 0L, 0L, teacherId, roomId, -1, null, null, page, new LoadCallback(this,loadingDialog), page);
    }

    public void loadTeachers() {
        teacherService.getTeacherList(this, 0L, -1, new TeacherLoadCallback(this), -1);
    }

    public void loadRooms() {
        roomService.getRoomList(this, 0L, -1, new RoomLoadCallback(this), -1);
    }

    @Override
    public void onClick(View v) {
        // The same filterView and builder are reused for every showing, so the adapters' checked
        // positions persist between openings.
        if (v.getId() == R.id.activity_course_student_transfer_list_filter) {
            FilterDialogHelper.show(this, filterView, filterBuilder);
        }
    }

    class FilterData {
        private FilterData() {
        }
    }

    /**
     * Unboxes element by element: an empty input gives an empty array, and a null element throws
     * NullPointerException.
     */
    public long[] toLongArray(Long[] longs){
        long[] arr = new long[longs.length];
        for (int i=0; i<longs.length; i++){
            arr[i] = longs[i];
        }
        return arr;
    }

    /**
     * Rows use two cell types: type 0 for the course equal to toCourseId, built with a true flag,
     * and type 1 for the rest.
     */
    public class CourseListAdapter extends BaseListDataAdapter<TXCourseListModel.DataItem> implements CourseCell.OnCellClickListener {

        @Override
        protected BaseListCell<TXCourseListModel.DataItem> createCell(int type) {
            if (type == 0)
                return new CourseCell(this, true);
            else
                return new CourseCell(this, false);
        }

        @Override
        public void onCellClick(View view, long id, String CourseName) {
            // Only taps on the cell root change the choice. The id and name are stored before
            // adapter.noDataChanged is called, so row types computed afterwards see the new
            // toCourseId.
            if (view.getId() == R.id.tx_activity_course_student_transfer_list_cell) {
                toCourseId = id;
                toCourseName = CourseName;
                adapter.noDataChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with toCourseId 42, the row whose orgCourseId is 42 gets type 0 and every
            // other row gets type 1.
            return toCourseId == getData(position).orgCourseId ? 0 : 1;
        }
    }

    public class TeacherFilterAdapter extends RecyclerView.Adapter<TeacherFilterAdapter.TeacherViewHolder> {

        private ArrayList<TXEOrgTeacherModel> items = null;
        /**
         * Checked rows are recorded by list position, not by teacher id; the id sits on each row's
         * name view tag.
         */
        private HashSet<Integer> checkedPositions;

        public TeacherFilterAdapter(ArrayList<TXEOrgTeacherModel> reports) {
            items = reports;
            checkedPositions = new HashSet<>();
        }

        @Override
        public TeacherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(TXCourseStudentTransferListActivity.this).inflate(R.layout.tx_cell_course_student_transfer_filter_list, viewGroup, false);
            return new TeacherViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TeacherViewHolder teacherViewHolder, int i) {
            teacherViewHolder.nameView.setText(items.get(i).teacherName);
            // Both tags are set before setChecked below, so a listener fired by that call sees
            // this row's id and position, not those of the row the holder showed before.
            teacherViewHolder.nameView.setTag(items.get(i).teacherId);
            teacherViewHolder.checkBox.setTag(i);
            // setChecked also fires the TeacherFilterCheckedListener attached in the holder whenever the
            // state actually changes.
            if (checkedPositions.contains(i)) {
                teacherViewHolder.checkBox.setChecked(true);
            } else {
                teacherViewHolder.checkBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public class TeacherViewHolder extends RecyclerView.ViewHolder {
            public View cellView;
            public TextView nameView;
            public CheckBox checkBox;

            public TeacherViewHolder(View itemView) {
                super(itemView);
                cellView = itemView.findViewById(R.id.tx_activity_course_student_transfer_filter_cell);
                nameView = (TextView) itemView.findViewById(R.id.tx_activity_course_student_transfer_filter_cell_course_name);
                checkBox = (CheckBox) itemView.findViewById(R.id.tx_activity_course_student_transfer_filter_cell__checkbox);
                // One listener is created per holder and kept as the holder is rebound to other
                // positions.
                checkBox.setOnCheckedChangeListener(new TeacherFilterCheckedListener(this, TeacherFilterAdapter.this));
            }
        }

        /**
         * Returns the set of the adapter passed in, which may differ from this one; the raw
         * HashSet type drops the Integer element type.
         */
        public HashSet getCheckedPositions(TeacherFilterAdapter adapter) {
            return adapter.checkedPositions;
        }
    }

    public class RoomFilterAdapter extends RecyclerView.Adapter<RoomFilterAdapter.RoomViewHolder> {

        private ArrayList<TXEOrgRoomModel> items = null;
        /**
         * Works like the teacher adapter: positions are recorded here and room ids sit on the name
         * view tags.
         */
        private HashSet<Integer> checkedPositions;

        public RoomFilterAdapter(ArrayList<TXEOrgRoomModel> rooms) {
            items = rooms;
            checkedPositions = new HashSet<>();
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(TXCourseStudentTransferListActivity.this).inflate(R.layout.tx_cell_course_student_transfer_filter_list, viewGroup, false);
            return new RoomViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RoomViewHolder roomViewHolder, int i) {
            roomViewHolder.nameView.setText(items.get(i).roomName);
            // As in the teacher adapter, the tags are set before setChecked so that a listener
            // fired by it reads this row's values.
            roomViewHolder.nameView.setTag(items.get(i).roomId);
            roomViewHolder.checkBox.setTag(i);
            if (checkedPositions.contains(i)) {
                roomViewHolder.checkBox.setChecked(true);
            } else {
                roomViewHolder.checkBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class RoomViewHolder extends RecyclerView.ViewHolder {
            public View cellView;
            public TextView nameView;
            public CheckBox checkBox;

            public RoomViewHolder(View itemView) {
                super(itemView);
                cellView = itemView.findViewById(R.id.tx_activity_course_student_transfer_filter_cell);
                nameView = (TextView) itemView.findViewById(R.id.tx_activity_course_student_transfer_filter_cell_course_name);
                checkBox = (CheckBox) itemView.findViewById(R.id.tx_activity_course_student_transfer_filter_cell__checkbox);
                // One RoomCheckedListener is created per holder, with both the holder and this
                // adapter.
                checkBox.setOnCheckedChangeListener(new RoomCheckedListener(this, RoomFilterAdapter.this));
            }
        }

        /**
         * Returns the given adapter's set as a raw HashSet, not necessarily this adapter's own
         * set.
         */
        public HashSet getCheckedPositions(RoomFilterAdapter adapter) {
            return adapter.checkedPositions;
        }
    }

}
