/*
 * Shows a chat group's detail screen: the group id and name arrive as intent extras, the screen
 * asks GroupManager for fresh group info, and it posts a cache loader onto this thread's message
 * queue. Received data goes through bindGroupInfo, which fills the teacher grid and a student grid
 * of at most four members, and sets the member counts, the all-students link and the
 * do-not-disturb switch. The callback, listener and loader objects get this activity, and the
 * public static accessors at the end let outside code read and write its private fields and call
 * bindGroupInfo. A failed do-not-disturb change comes back through onSetDndResult, which flips the
 * switch back.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.hermes.dao.Group;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.GroupInfoModel;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.DndSwitchListener;
import unnamed.GroupInfoCallback;
import unnamed.GroupInfoLoader;
import unnamed.GroupManager;
import unnamed.ImageOptionsFactory;
import unnamed.QuitGroupCallback;
import unnamed.ToastHelper;

public class GroupDetailActivity extends BaseActivity implements GroupManager.DndListener, View.OnClickListener {

    private static final String TAG = GroupDetailActivity.class.getSimpleName();
    /**
     * Read from the "group_eid" extra in onCreate; it is 0 when the extra is absent.
     */
    private long groupEid;
    private String groupName;
    private TextView loadingView, teacherNumView, studentNumView;
    private GridView teacherGrid, studentGrid;
    private FakeSwitchButton dndSwitch;
    private View allStudentView, quitGroupView;
    /**
     * Only set and read through the static setGroupInfo and getGroupInfo; nothing inside the class
     * uses it directly.
     */
    private GroupInfoModel groupInfo;
    private MemberAdapter studentAdapter;
    private MemberAdapter teacherAdapter;

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    /**
     * The extra keys written here must match the ones onCreate reads, or the screen opens with id
     * 0 and the generic title.
     */
    public static void launch(Context context, long groupEid, String groupName) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("group_eid", groupEid);
        intent.putExtra("group_name", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        // A generic title is set first and replaced only when a non-empty group name was passed.
        setTitleText(getString(R.string.title_group_detail));

        groupEid = getIntent().getLongExtra("group_eid", 0);
        groupName = getIntent().getStringExtra("group_name");
        if (!TextUtils.isEmpty(groupName)) {
            setTitleText(groupName);
        }
        loadingView = (TextView) findViewById(R.id.group_detail_tv_loading);
        teacherNumView = (TextView) findViewById(R.id.group_detail_tv_teacher_num);
        studentNumView = (TextView) findViewById(R.id.group_detail_tv_student_num);
        allStudentView = findViewById(R.id.group_detail_tv_to_all_student);
        allStudentView.setOnClickListener(this);
        teacherGrid = (GridView) findViewById(R.id.group_detail_gv_teacher);
        studentGrid = (GridView) findViewById(R.id.group_detail_gv_student);
        dndSwitch = (FakeSwitchButton) findViewById(R.id.group_detail_sb_dnd);
        findViewById(R.id.group_detail_rl_set_note).setOnClickListener(this);
        findViewById(R.id.group_detail_rl_view_history).setOnClickListener(this);
        quitGroupView = findViewById(R.id.group_detail_tv_quit_group);
        quitGroupView.setOnClickListener(this);
        // The switch starts closed; bindGroupInfo later sets it from the group's message status.
        dndSwitch.setOnChangeListener(new DndSwitchListener(this));
        dndSwitch.setOpen(false);

        studentAdapter = new MemberAdapter();
        teacherAdapter = new MemberAdapter();
        studentGrid.setAdapter(studentAdapter);
        teacherGrid.setAdapter(teacherAdapter);

        // Quit stays disabled from here on inside this class; getQuitGroupView hands the view to
        // outside code.
        quitGroupView.setEnabled(false);
        GroupManager.getInstance().fetchGroupInfo(groupEid, true, new GroupInfoCallback(this));
        loadingView.setVisibility(View.VISIBLE);

        // The key is made from the user id, the group id and a fixed suffix.
        final String cacheKey = AccountManager2.getInstance().getUserId() + groupEid + "group_info";
        // A Handler made with no arguments uses the current thread's looper, so the loader runs on
        // a later pass of the main message loop, after onCreate returns.
        Handler handler = new Handler();
        handler.post(new GroupInfoLoader(this, cacheKey));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSetDndResult(Group group, int rcode, String error) {
        if (rcode == 0) {
            ToastHelper.showText(this, getString(R.string.group_detail_set_dnd_success));
        } else {
            ToastHelper.showText(this, getString(R.string.group_detail_set_dnd_fail));
            dndSwitch.setOpen(!dndSwitch.isOpen());
        }
    }

    /**
     * Does nothing when the model or its data is null. Null member arrays are replaced in the
     * model itself with empty arrays, so the lengths below and MemberAdapter.setMembers never see
     * null.
     */
    private void bindGroupInfo(GroupInfoModel model) {
        if (model != null && model.data != null) {
            int memberTotal = model.data.im_group_detail == null ? 0 : model.data.im_group_detail.member_count;
            if (model.data.im_group_teacher == null) {
                model.data.im_group_teacher = new GroupInfoModel.UserInfo[0];
            }
            if (model.data.im_group_members == null) {
                model.data.im_group_members = new GroupInfoModel.UserInfo[0];
            }
            if (model.data.im_group_org == null) {
                model.data.im_group_org = new GroupInfoModel.UserInfo[0];
            }

            int orgNum = model.data.im_group_org.length;
            int teacherNum = model.data.im_group_teacher.length;
            // Students are whatever is left after org staff and teachers: a total of 30 with 2 org
            // entries and 3 teachers gives 27.
            int stuNum = memberTotal - orgNum - teacherNum;

            teacherNumView.setText(String.format(getString(R.string.group_detail_teacher_num), teacherNum));
            studentNumView.setText(String.format(getString(R.string.group_detail_student_num), stuNum));
            // The all-students link shows only when more students exist than were sent: 27
            // students with 10 members listed shows it, and 4 with 4 listed hides it.
            if(stuNum>model.data.im_group_members.length) {
                allStudentView.setVisibility(View.VISIBLE);
            }else {
                allStudentView.setVisibility(View.GONE);
            }

            // The grid gets at most the first four members: 10 members copy 4 entries, and 3
            // members copy all 3.
            GroupInfoModel.UserInfo[] students;
            if(model.data.im_group_members.length<=4) {
                students = new GroupInfoModel.UserInfo[model.data.im_group_members.length];
                System.arraycopy(model.data.im_group_members, 0, students, 0, model.data.im_group_members.length);
            }else {
                students = new GroupInfoModel.UserInfo[4];
                System.arraycopy(model.data.im_group_members, 0, students, 0, 4);
            }

            teacherAdapter.setMembers(model.data.im_group_teacher);
            studentAdapter.setMembers(students);

            // The switch is closed only when the detail exists and msg_status is 0; a missing
            // detail or any other status shows it open.
            if (model.data.im_group_detail == null || model.data.im_group_detail.msg_status != 0) {
                dndSwitch.setOpen(true);
            } else {
                dndSwitch.setOpen(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The quit branch leaves the result to QuitGroupCallback, and the all-students branch
        // opens the full list with this group's id and name.
        if (v.getId() == R.id.group_detail_rl_set_note) {
            // setting a group note is not handled here
        } else if (v.getId() == R.id.group_detail_tv_quit_group) {
            GroupManager.getInstance().quitGroup(groupEid, new QuitGroupCallback(this));
        } else if(v.getId() == R.id.group_detail_tv_to_all_student){
            AllGroupMemberActivity.start(this, groupEid, groupName);
        }
    }

    /**
     * Backs one grid with its own list, which setMembers fills by copying the given array's
     * entries. Passing a null array would throw in Collections.addAll.
     */
    class MemberAdapter extends BaseAdapter {

        private List<GroupInfoModel.UserInfo> members = new ArrayList<>();
        ImageOptions imageOptions = ImageOptionsFactory.defaultOptions();

        public void setMembers(GroupInfoModel.UserInfo[] members) {
            this.members.clear();
            Collections.addAll(this.members, members);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its holder from the view's tag, and inflates and tags a new
         * row only when there is none to reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.item_group_member_list, parent, false);
                viewHolder = new MemberViewHolder();
                viewHolder.avatarView = (CommonImageView) convertView.findViewById(R.id.item_group_member_list_iv);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_group_member_list_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MemberViewHolder) convertView.getTag();
            }

            GroupInfoModel.UserInfo member = (GroupInfoModel.UserInfo) getItem(position);
            ImageLoader.displayImage(member.avatar_url, viewHolder.avatarView, imageOptions);
            // A non-empty remark name wins; otherwise the member's user name is shown.
            String name = member.remark_name;
            if(TextUtils.isEmpty(name)) {
                name = member.user_name;
            }
            viewHolder.nameView.setText(name);
            return convertView;
        }
    }

    class MemberViewHolder {
        public CommonImageView avatarView;
        public TextView nameView;
    }

    public String getTag() {
        return TAG;
    }

    /**
     * The static methods below give outside helpers access to this activity's private fields and
     * to bindGroupInfo.
     */
    public static long getGroupEid(GroupDetailActivity activity) {
        return activity.groupEid;
    }

    public static GroupInfoModel setGroupInfo(GroupDetailActivity activity, GroupInfoModel info) {
        activity.groupInfo = info;
        return info;
    }

    public static GroupInfoModel getGroupInfo(GroupDetailActivity activity) {
        return activity.groupInfo;
    }

    public static View getQuitGroupView(GroupDetailActivity activity) {
        return activity.quitGroupView;
    }

    /**
     * Goes through the same null checks and defaults as bindGroupInfo.
     */
    public static void refreshGroupInfo(GroupDetailActivity activity, GroupInfoModel groupInfo) {
        activity.bindGroupInfo(groupInfo);
    }

    public static TextView getLoadingView(GroupDetailActivity activity) {
        return activity.loadingView;
    }

}
