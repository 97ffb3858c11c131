package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.baijiahulian.tianxiao.views.TXExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.AddToDoClickListener;
import unnamed.BaseActivity;
import unnamed.ChildCheckClickListener;
import unnamed.ChildRowClickListener;
import unnamed.DialogCloseClickListener;
import unnamed.GroupExpandListener;
import unnamed.GroupToDoListCallback;
import unnamed.NotRemindClickListener;
import unnamed.PreferenceStore;
import unnamed.ServiceLocator;
import unnamed.StudentToDoListCallback;
import unnamed.ToDoDataService;
import unnamed.ToDoPageLoadListener;
import unnamed.WriteLogClickListener;

public class TXTodayToDoListActivity extends BaseActivity {

    /**
     * One list section: a title, its group type, and an item list that is null until a page is
     * stored through setItems; the adapter treats null as zero children.
     */
    public class GroupItem {

        private TXCrmModelConst.ToDoGroupType type;
        private String title;
        private List<TXTodayToDoListDataModel.Data> items;

        public GroupItem(String title, TXCrmModelConst.ToDoGroupType type, List<TXTodayToDoListDataModel.Data> items) {
            this.title = title;
            this.items = items;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public TXCrmModelConst.ToDoGroupType getType() {
            return type;
        }

        public List<TXTodayToDoListDataModel.Data> getItems() {
            return items;
        }

        public void setItems(List<TXTodayToDoListDataModel.Data> items) {
            this.items = items;
        }
    }

    /**
     * Set in initContentView; onCreate dereferences it once super.onCreate returns, so it must be
     * non-null by then.
     */
    TXExpandableListView listView;

    public GroupAdapter adapter;

    /**
     * The position of each GroupItem is its group index in the list, in the order Today,
     * Future7days, Future, Ago. onCreate passes Today.getValue() to expandGroup as a position, so
     * that value has to equal 0 here.
     */
    public List<GroupItem> groups;

    /**
     * Holds the latest PageInfo for each section type. A section with no entry never requests
     * another page from getChildView, and onEventMainThread empties the whole map.
     */
    public HashMap<TXCrmModelConst.ToDoGroupType, TXListDataModel.PageInfo> pageInfos;

    /** The page info whose next page has been asked for; cleared when that request fails. */
    public TXListDataModel.PageInfo pagedFrom;

    /**
     * Resolved once, when the activity instance is created, by looking up SERVICE_NAME and casting
     * the result.
     */
    ToDoDataService dataLoader = (ToDoDataService) ServiceLocator.getService(ToDoDataService.SERVICE_NAME);

    public static void launch(Context context) {
        Intent i = new Intent(context, TXTodayToDoListActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.tx_today_to_do_list_title));
        // A single right-side action item with id 0; its clicks go to AddToDoClickListener.
        ActionItem[] items = new ActionItem[1];
        items[0] = new ActionItem();
        items[0].id = 0;
        items[0].text = getString(R.string.tx_today_to_do_list_btn_add);
        items[0].showType = 2;
        setRightButtons(items, new AddToDoClickListener(this));
        // The pinned header is inflated from the same layout as a section row, so configureHeader
        // can find its name and icon by the same view ids that getGroupView uses.
        listView.setHeaderView(LayoutInflater.from(this).inflate(R.layout.tx_item_today_to_do_list_group, listView, false));
        // The capacity of 4 matches the four sections that initGroups adds.
        groups = new ArrayList<>(4);
        pageInfos = new HashMap<>();
        initGroups();
        adapter = new GroupAdapter(this, groups, listView);
        adapter.setLoadListener(new ToDoPageLoadListener(this));
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        listView.setAdapter(adapter);
        // Only Today starts expanded; this matches the adapter's initial groupStates and its
        // expandedGroup of 0.
        listView.expandGroup(TXCrmModelConst.ToDoGroupType.Today.getValue());
    }

    @Override
    protected boolean initContentView() {
        // Returns true after the content view is set and the list view has been looked up.
        setContentView(R.layout.tx_activity_today_to_do_list);
        listView = (TXExpandableListView) findViewById(R.id.tx_activity_today_to_do_list_lv);
        return true;
    }

    /**
     * 加载下一页分组数据
     *
     * @param type     分组类型
     * @param page     页码
     * @param size     每页条数
     * @param nextPage 下一页页码
     */
    public static void loadGroupPage(final TXTodayToDoListActivity activity, TXCrmModelConst.ToDoGroupType type, final int page,
                                     final int size, final int nextPage) {
        // Passes every argument unchanged to the private fetchGroupPage.
        activity.fetchGroupPage(type, page, size, nextPage);
    }

    /**
     * 加载下一页学生数据
     *
     * @param studentId 学生id
     * @param page      页码
     * @param size      每页条数
     * @param nextPage  下一页页码
     */
    public static void loadStudentPage(final TXTodayToDoListActivity activity, final long studentId, final int page,
                                       final int size, final int nextPage) {
        // Passes every argument unchanged to the private fetchStudentPage.
        activity.fetchStudentPage(studentId, page, size, nextPage);
    }

    /**
     * 显示提醒对话框
     */
    public static void showRemindDialogOf(TXTodayToDoListActivity activity, TXTodayToDoListDataModel.Data data) {
        // Forwards to the private showRemindDialog.
        activity.showRemindDialog(data);
    }

    /**
     * 初始化分组数据
     */
    private void initGroups() {
        // The Today title is filled with the weekday of the current date, for example 周三 on a
        // Wednesday. The other titles are fixed strings, and every list starts as null.
        GroupItem today = new GroupItem(getString(R.string.tx_today_to_do_list_group_today, formatWeekday(new Date())), TXCrmModelConst.ToDoGroupType.Today,
                null);
        GroupItem future7days = new GroupItem(getString(R.string.tx_today_to_do_list_group_future7day), TXCrmModelConst.ToDoGroupType.Future7days, null);
        GroupItem future = new GroupItem(getString(R.string.tx_today_to_do_list_group_future), TXCrmModelConst.ToDoGroupType.Future, null);
        GroupItem ago = new GroupItem(getString(R.string.tx_today_to_do_list_group_ago), TXCrmModelConst.ToDoGroupType.Ago, null);
        groups.add(today);
        groups.add(future7days);
        groups.add(future);
        groups.add(ago);

    }

    /**
     * 获取分组下一页数据
     */
    private void fetchGroupPage(final TXCrmModelConst.ToDoGroupType type, int page, int size, final int nextPage) {
        // The loading dialog is shown before the request is made and is handed to
        // GroupToDoListCallback together with the type. Nothing in this method dismisses it.
        // nextPage is boxed and sent as the last argument.
        final TXDialog dialog = TXDialogTemplate.showLoading(this, getResources().getString(R.string.tx_loading));
        dataLoader.getToDoListByGroup(this, type, page, size, new GroupToDoListCallback(this, dialog, type), Integer.valueOf(nextPage));
    }

    /**
     * 获取学生下一页
     */
    private void fetchStudentPage(long studentId, int page, final int size, final int nextPage) {
        final TXDialog dialog = TXDialogTemplate.showLoading(this, getResources().getString(R.string.tx_loading));
        // Only studentId and page go into the request. size and nextPage go only to
        // StudentToDoListCallback, along with the loading dialog.
        dataLoader.getToDoListByStudent(this, studentId, page, new StudentToDoListCallback(this, dialog, size, nextPage));
    }


    // ------------------------------------对话框---------------------------------------------------------
    //提醒对话框
    private void showRemindDialog(TXTodayToDoListDataModel.Data data) {
        // If the "ignore_today_to_do" preference is absent, notToday stays 0 and the dialog is
        // shown. The dialog is suppressed only when the stored long is exactly 1.
        long notToday = 0;
        if (PreferenceStore.getInstance().contains("ignore_today_to_do")) {
            notToday = PreferenceStore.getInstance().getLong("ignore_today_to_do");
        }
        if (notToday != 1) {
            final Dialog dialog = new Dialog(this, R.style.style_today_to_do_list_dialog);
            dialog.setContentView(R.layout.tx_activity_today_to_do_dialog);

            View notRemindView = dialog.findViewById(R.id.tx_activity_today_to_do_dialog_not_remind);
            View writeLogView = dialog.findViewById(R.id.tx_activity_today_to_do_dialog_write_log);
            View dlg = dialog.findViewById(R.id.tx_activity_today_to_do_dialog);
            // There are three click targets: "not remind" and "write log" each receive the dialog
            // (write log also gets the item), and a click on the dialog body goes to
            // DialogCloseClickListener.
            notRemindView.setOnClickListener(new NotRemindClickListener(this, dialog));
            writeLogView.setOnClickListener(new WriteLogClickListener(this, dialog, data));
            dlg.setOnClickListener(new DialogCloseClickListener(this, dialog));

            // Touches outside the dialog cancel it, in addition to the close listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }


    /**
     * The event payload is never read, so any Data event resets the screen. Every section's items
     * become null and every PageInfo is dropped, so each section shows no rows and cannot page
     * until new data is stored.
     */
    public void onEventMainThread(TXTodayToDoListDataModel.Data newModel) {
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setItems(null);
            pageInfos.remove(groups.get(i).getType());
        }
        pageInfos.clear();
        adapter.notifyDataSetChanged();
        // getExpandedGroup is -1 after the last collapse recorded through setGroupState, so the
        // list expands a section again only if one was open.
        if (adapter.getExpandedGroup() >= 0) {
            listView.expandGroup(adapter.getExpandedGroup());
        }

    }

    // ------------------------------------分组列表适配器----------------------------------------------

    public interface LoadListener {
        /**
         * 加载下一页数据
         */
        void onLoad(long id, int currentPage, int pageSize);
    }

    /**
     * Adapter over the activity's groups list (the same reference) that also acts as the
     * pinned-header source for TXExpandableListView. groupStates keeps a 0 or 1 state per section
     * position, and expandedGroup records the last section set to state 1, or -1 after a collapse.
     */
    public class GroupAdapter extends BaseExpandableListAdapter implements TXExpandableListView.HeaderAdapter {

        private List<GroupItem> groups;
        private Context context;
        /**
         * Holds the position of the last section set to state 1, or -1 after a state-0 update; it
         * starts at 0.
         */
        private int expandedGroup;
        private TXExpandableListView listView;
        /**
         * Maps a section position to the header state from setGroupState; positions 0 to 3 get
         * entries in the constructor.
         */
        private HashMap<Integer, Integer> groupStates;
        private LoadListener loadListener;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildData(groupPosition, childPosition);
        }

        public GroupAdapter(Context context, List<GroupItem> groups, TXExpandableListView listView) {
            this.context = context;
            this.groups = groups;
            this.listView = listView;
            this.groupStates = new HashMap<>(4);
            // Position 0 starts at state 1, matching the Today section that onCreate expands.
            this.groupStates.put(0, 1);
            this.groupStates.put(1, 0);
            this.groupStates.put(2, 0);
            this.groupStates.put(3, 0);
            expandedGroup = 0;
        }

        public void setLoadListener(LoadListener listener) {
            this.loadListener = listener;
        }

        public LoadListener getLoadListener() {
            return loadListener;
        }

        public TXTodayToDoListDataModel.Data getChildData(int groupPosition, int childPosition) {
            // Returns null for a section with no loaded list; otherwise it indexes the list
            // directly, so childPosition must be below its size.
            return groups.get(groupPosition).getItems() == null ? null : groups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are their positions within the section.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getItems() == null ? 0 : groups.get(groupPosition).getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are their positions in groups.
            return groupPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        public int getExpandedGroup() {
            return expandedGroup;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a new row is inflated and tagged with its holder once,
            // and recycled rows reuse the holder from the tag.
            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tx_item_today_to_do_list_child, null);
                holder = new ChildHolder();
                holder.rowView = convertView.findViewById(R.id.tx_item_today_to_do_list_child_rv);
                holder.headerView = convertView.findViewById(R.id.tx_item_today_to_do_list_child_rv_header);
                holder.divider = convertView.findViewById(R.id.tx_item_today_to_do_list_child_divider);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.tx_item_today_to_do_list_child_cb);
                holder.contentText = (TextView) convertView.findViewById(R.id.tx_item_today_to_do_list_child_tv_content);
                holder.timeText = (TextView) convertView.findViewById(R.id.tx_item_today_to_do_list_child_tv_time);
                holder.studentText = (TextView) convertView.findViewById(R.id.tx_item_today_to_do_list_child_tv_student);
                holder.stateText = (TextView) convertView.findViewById(R.id.tx_item_today_to_do_list_child_tv_state);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // item is non-null here because the list view only binds child positions below
            // getChildrenCount, which is 0 for a section with a null list.
            TXTodayToDoListDataModel.Data item = getChildData(groupPosition, childPosition);
            TXCrmModelConst.ToDoGroupType type = ((GroupItem) getGroup(groupPosition)).type;
            // Every style is reset to the unfinished default before the branches below. A recycled
            // row may still carry overdue or finished styling from the item it showed before.
            holder.contentText.setText(item.content);
            holder.contentText.setTextColor(getResources().getColor(R.color.tx_black_33));
            holder.timeText.setTextColor(getResources().getColor(R.color.tx_black_33));
            holder.checkBox.setBackgroundResource(R.drawable.tx_ic_checkbox_normal);
            holder.studentText.setBackgroundColor(getResources().getColor(R.color.tx_green));
            holder.studentText.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
            holder.headerView.setBackgroundColor(getResources().getColor(R.color.tx_white));
            holder.divider.setVisibility(View.VISIBLE);
            // New listeners are built on every bind, so clicks always carry the positions of the
            // row as it is now bound.
            holder.checkBox.setOnClickListener(new ChildCheckClickListener(this, groupPosition, childPosition));
            holder.rowView.setOnClickListener(new ChildRowClickListener(this, groupPosition, childPosition));
            //填充数据
            if (type == TXCrmModelConst.ToDoGroupType.Today) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                holder.timeText.setText(sdf2.format(new Date(item.endTime)));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                holder.timeText.setText(sdf.format(new Date(item.endTime)));
            }
            if (item.relatedStudent != null) {
                holder.studentText.setBackgroundColor(getResources().getColor(R.color.tx_green));
                holder.studentText.setText(getString(R.string.tx_today_to_do_list_related_student, item.relatedStudent.name));
            } else {
                holder.studentText.setText(getString(R.string.tx_today_to_do_list_no_related_student));
                holder.studentText.setBackgroundColor(getResources().getColor(R.color.tx_gray_f0));
            }
            // An unfinished item is shown as overdue when it sits in Ago, or when it sits in Today
            // and its endTime is before the current time. Items in Future7days and Future are
            // never marked overdue here.
            if (item.finish != TXCrmModelConst.ToDoFinishType.Finished.getValue()) {
                if (type == TXCrmModelConst.ToDoGroupType.Ago ||
                        (type == TXCrmModelConst.ToDoGroupType.Today && item.endTime < System.currentTimeMillis())) {
                    holder.checkBox.setBackgroundResource(R.drawable.tx_ic_checkbox_empty);
                    if (item.relatedStudent != null) {
                        holder.studentText.setBackgroundColor(getResources().getColor(R.color.tx_gray_f0));
                    }
                    holder.contentText.setTextColor(getResources().getColor(R.color.tx_gray_99));
                    holder.timeText.setTextColor(getResources().getColor(R.color.tx_gray_99));
                    holder.stateText.setText(getString(R.string.tx_today_to_do_list_state_overdue));
                    holder.stateText.setVisibility(View.VISIBLE);
                }
            }
            // The finished style is applied after the overdue branch and hides the state label.
            // The header background changes to the tx_bg_line_del drawable.
            if (item.finish == TXCrmModelConst.ToDoFinishType.Finished.getValue()) {
                holder.checkBox.setBackgroundResource(R.drawable.tx_ic_checkbox_selected);
                holder.studentText.setBackgroundColor(getResources().getColor(R.color.tx_gray_f0));
                holder.stateText.setVisibility(View.GONE);
                holder.contentText.setTextColor(getResources().getColor(R.color.tx_gray_99));
                holder.timeText.setTextColor(getResources().getColor(R.color.tx_gray_99));
                holder.headerView.setBackgroundResource(R.drawable.tx_bg_line_del);
            }
            if (isLastChild) {
                // The last row of a section hides its divider.
                holder.divider.setVisibility(View.INVISIBLE);
                // Binding the last row of a group is what triggers paging: when the stored
                // PageInfo says hasMore, the next page is requested once, so a group with
                // currentPage 2 asks for page 3, with 4 as nextPage. A group with no PageInfo yet
                // never pages from here.
                TXListDataModel.PageInfo pageInfo = pageInfos.get(type);
                // The check compares object references. Rebinding the same last row while a
                // request for the same PageInfo is pending sends nothing, but a different PageInfo
                // object for the section allows one more request.
                if (pageInfo != null && pageInfo.hasMore && pageInfo != pagedFrom) {
                    pagedFrom = pageInfo;
                    loadGroupPage(TXTodayToDoListActivity.this, type, pageInfo.currentPage + 1, pageInfo.pageSize, pageInfo.currentPage + 2);
                }
            }
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Section rows use the same recycling pattern as child rows, with a GroupHolder kept
            // in the tag.
            GroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tx_item_today_to_do_list_group, null);
                holder = new GroupHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tx_item_today_to_do_list_group_tv_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.tx_item_today_to_do_list_group_iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.nameText.setText(groups.get(groupPosition).getTitle());
            // The arrow follows the list's own isExpanded flag: it points down when expanded and
            // up when collapsed.
            if (isExpanded) {
                holder.iconView.setBackgroundResource(R.drawable.tx_ic_to_do_arrow_down);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.tx_ic_to_do_arrow_up);
            }
            return convertView;
        }

        @Override
        public int getHeaderState(int groupPos, int childPos) {
            int groupPosition = groupPos;
            int childPosition = childPos;
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                return 2;
            } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void configureHeader(View view, int groupPos, int childPos, int alpha) {
            int groupPosition = groupPos;
            String groupName = groups.get(groupPosition).getTitle();
            ((TextView) view.findViewById(R.id.tx_item_today_to_do_list_group_tv_name)).setText(groupName);
            if (groupStates.get(groupPosition) == 0) {
                view.findViewById(R.id.tx_item_today_to_do_list_group_iv_icon).setBackgroundResource(R.drawable.tx_ic_to_do_arrow_up);
            } else {
                view.findViewById(R.id.tx_item_today_to_do_list_group_iv_icon).setBackgroundResource(R.drawable.tx_ic_to_do_arrow_down);
            }
        }

        @Override
        public void setGroupState(int group, int state) {
            if (state == 1) {
                expandedGroup = group;
            } else if (state == 0) {
                expandedGroup = -1;
            }
            groupStates.put(group, state);
        }

        @Override
        public int getGroupState(int groupPosition) {
            // A position that is not in the map reads as 0.
            return groupStates.containsKey(groupPosition) ? groupStates.get(groupPosition) : 0;
        }

        @Override
        public int getHeaderGroupCount() {
            // The header works over the same four sections as the list.
            return getGroupCount();
        }

        @Override
        public boolean isHeaderEnabled() {
            return true;
        }

        /**
         * Caches the row's subviews so a recycled row does not repeat the findViewById lookups.
         */
        class ChildHolder {
            View rowView;
            View headerView;
            View divider;
            CheckBox checkBox;
            TextView contentText;
            TextView timeText;
            TextView studentText;
            TextView stateText;
        }

        /**
         * Caches the section title and arrow views for recycled section rows.
         */
        class GroupHolder {
            TextView nameText;
            ImageView iconView;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
     * weekDays. For example, Monday gives 2 - 1 = 1, which is "周一". The Calendar uses the default
     * time zone.
     */
    public String formatWeekday(Date date) {
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar cal = Calendar.getInstance();
        int w = 0;
        cal.setTime(date);
        w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Keeps the index from going below 0, so the array access stays in range.
        if (w < 0)
            w = 0;
        return weekDays[w];
    }
}
