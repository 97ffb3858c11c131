/*
 * Shows a group's student members in a grid, fetched one page at a time. onCreate reads the group
 * id and name from the intent, attaches an empty MemberAdapter and asks IMManager for page 1 with
 * a GroupMemberLoadListener. The static accessors let that listener reach the loading view, the
 * adapter and the page counter, and let it send another request through loadNextPage. addMembers
 * appends each batch and refreshes the grid.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.User;
import com.dralania.org.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.GroupMemberLoadListener;
import unnamed.IMManager;
import unnamed.ImageOptionsFactory;

public class AllGroupMemberActivity extends BaseActivity {
    private final static String TAG = AllGroupMemberActivity.class.getSimpleName();

    private GridView studentGrid;
    private long groupEid;
    private MemberAdapter adapter;
    /**
     * Page number for the next request; set to 1 in onCreate.
     */
    private int pageIndex;
    private String groupName;
    private TextView loadingView;

    public static TextView getLoadingView(AllGroupMemberActivity activity) {
        return activity.loadingView;
    }

    public static MemberAdapter getAdapter(AllGroupMemberActivity activity) {
        return activity.adapter;
    }

    /**
     * Post-increment: returns the current page and then advances it, so with pageIndex 1 this
     * returns 1 and leaves 2.
     */
    public static int getAndIncrementPage(AllGroupMemberActivity activity) {
        return activity.pageIndex++;
    }

    /**
     * Sends a request with the group id and whatever pageIndex holds at that moment.
     */
    public static void loadNextPage(AllGroupMemberActivity activity) {
        activity.loadMembers();
    }

    public static void start(Context context, long groupEid, String groupName) {
        Intent intent = new Intent(context, AllGroupMemberActivity.class);
        intent.putExtra("group_eid", groupEid);
        intent.putExtra("group_name", groupName);
        context.startActivity(intent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_group_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // Default title, replaced below by the group name when a non-empty one was passed.
        setTitleLabel(getString(R.string.all_group_member_title));

        // Falls back to 0 when the extra is missing.
        groupEid = getIntent().getLongExtra("group_eid", 0);
        groupName = getIntent().getStringExtra("group_name");
        if (!TextUtils.isEmpty(groupName)) {
            this.setTitleLabel(groupName);
        }
        loadingView = (TextView) findViewById(R.id.group_detail_tv_loading);
        studentGrid = (GridView) findViewById(R.id.all_group_member_gv_student);
        adapter = new MemberAdapter();
        studentGrid.setAdapter(adapter);

        // Shown before the first request goes out.
        loadingView.setVisibility(View.VISIBLE);
        pageIndex = 1;
        loadMembers();
    }

    private void loadMembers() {
        // Only the STUDENT role is requested.
        IMManager.getInstance().getGroupMembers(groupEid, IMConstants.IMMessageUserRole.STUDENT, pageIndex,
                new GroupMemberLoadListener(this));
    }


    public class MemberAdapter extends BaseAdapter {

        private List<User> members = new ArrayList<>();
        ImageOptions imageOptions = ImageOptionsFactory.staffHeadOptions();

        /**
         * Private, so only the enclosing activity can create it.
         */
        private MemberAdapter() {
        }

        /**
         * Appends to the members already listed rather than replacing them, then redraws the grid.
         */
        public void addMembers(User[] users) {
            Collections.addAll(members, users);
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
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder pattern: the two child views are looked up once, when a cell is inflated, and
            // cached in its tag; a view handed back by the grid reuses them.
            if (convertView == null) {
                convertView = LayoutInflater.from(AllGroupMemberActivity.this)
                        .inflate(R.layout.item_group_member_list, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.avatarIv = (CommonImageView) convertView.findViewById(R.id.item_group_member_list_iv);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_group_member_list_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            User user = (User) getItem(position);
            ImageLoader.displayImage(user.getAvatar(), viewHolder.avatarIv, imageOptions);

            String tempName = user.getRemark_name();
            // The remark name wins; an empty or null one falls back to the user's own name.
            if (TextUtils.isEmpty(tempName)) {
                tempName = user.getName();
            }
            viewHolder.nameTv.setText(tempName);


            return convertView;
        }

        class ViewHolder {
            public CommonImageView avatarIv;
            public TextView nameTv;
        }
    }
}
