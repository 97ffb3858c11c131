package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.dralania.org.sdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.FollowManager;
import unnamed.FollowItemClickListener;
import unnamed.FollowListFragment;
import unnamed.StrangerListFragment;

/**
 * Hosts one follow-related list chosen by followType. Only types 1, 2 and 4 get the title
 * drop-down that filters the list.
 */
public class FollowsActivity extends BaseActivity implements View.OnClickListener {

    private static final String pageName = FollowsActivity.class.getSimpleName();


    /**
     * 1: 关注
     * 2: 粉丝
     * 3: 陌生人
     * 4: 粉丝(不选中列表项)
     * 5: 黑名单
     */
    private int followType;

    /**
     * 陌生人列表需要
     */
    private long conversationId;

    private PopupWindow popupWindow;

    private TextView titleView;
    private ImageView arrowView;
    private ListView popupListView;

    private FollowsPopupAdapter popupAdapter;

    /**
     * Highlights the row at selectedIndex (0 by default) and greys out the rest. Each setter
     * refreshes the list.
     */
    public class FollowsPopupAdapter extends BaseAdapter {
        private Context context;
        private List<String> items = new ArrayList<>();

        private int selectedIndex = 0;

        public FollowsPopupAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View v = LayoutInflater.from(context).inflate(R.layout.item_follows_pop, null);
            TextView textView = (TextView) v.findViewById(R.id.item_follows_pop_tv);
            textView.setText(items.get(position));
            if (position == selectedIndex) {
                textView.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.gray_500_n));
            }
            return v;
        }
    }


    public static void startFollows(Context context, int type) {
        Intent intent = new Intent(context, FollowsActivity.class);
        intent.putExtra("followType", type);
        context.startActivity(intent);
    }

    /**
     * conversationId is only read by type 3 (strangers); other types get -1.
     */
    public static void startFollowsForConversation(Context context, int type, long conversationId) {
        Intent intent = new Intent(context, FollowsActivity.class);
        intent.putExtra("followType", type);
        intent.putExtra("conversationId", conversationId);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follows;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 when the extra is missing, which matches no case below: no title, no fragment and no
        // popup.
        followType = getIntent().getIntExtra("followType", -1);
        conversationId = getIntent().getLongExtra("conversationId", -1);

        titleView = (TextView) findViewById(R.id.layout_title_tv_title);
        arrowView = (ImageView) findViewById(R.id.layout_title_iv_arrow);
        titleView.setOnClickListener(this);

        initTitleBar();
        // setupPopupWindow runs only for types 1, 2 and 4. onClick checks the same set before
        // touching popupWindow and popupAdapter, which stay null otherwise.
        switch (followType) {

            case 1:

                titleView.setText(R.string.my_attention);
                arrowView.setVisibility(View.VISIBLE);
                setupPopupWindow();
                showFollowFragment(0);
                break;
            case 2:

                titleView.setText(R.string.my_fan);
                arrowView.setVisibility(View.VISIBLE);
                setupPopupWindow();
                showFollowFragment(0);
                break;

            case 5:

                titleView.setText(R.string.my_black_list);
                arrowView.setVisibility(View.GONE);
                // Blacklist and type 4 pass position -1 instead of 0.
                showFollowFragment(-1);
                break;
            case 4:

                titleView.setText(R.string.my_fan);
                arrowView.setVisibility(View.VISIBLE);
                setupPopupWindow();
                showFollowFragment(-1);
                // Opening through type 4 also marks fans as read.
                FollowManager.getInstance().markFansRead();
                break;
            case 3:
                titleView.setText(R.string.my_stranger);
                arrowView.setVisibility(View.GONE);
                showStrangerFragment();
                // The long id is narrowed to int, so values past the int range wrap; for example
                // 4294967297L becomes 1.
                FollowManager.getInstance().clearUnread(FollowManager.getInstance().findConversation((int) conversationId));
                break;
        }
    }

    private void setupPopupWindow() {

        View popupView = LayoutInflater.from(this).inflate(R.layout.activity_follows_popupwindow, null);
        popupListView = (ListView) popupView.findViewById(R.id.activity_follows_pop_list);
        popupAdapter = new FollowsPopupAdapter(this);

        popupListView.setAdapter(popupAdapter);
        // Fixed width of 168dp, height follows the list.
        popupWindow = new PopupWindow(popupView, DisplayUtils.dip2px(this, 168), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the focusable popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupListView.setOnItemClickListener(new FollowItemClickListener(this));
    }

    private void showFollowFragment(int position) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("followType", followType);
        bundle.putInt("followPosition", position);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace run even after state is saved, without
        // throwing; the change may then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.follow_list_fl_fragment, fragment).commitAllowingStateLoss();
    }

    private void showStrangerFragment() {
        StrangerListFragment fragment = new StrangerListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("conversationId", conversationId);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.follow_list_fl_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == titleView.getId()) {
            if (followType == 1 || followType == 2 || followType == 4) {
                // Items are rebuilt on every open so the counts reflect FollowManager at that
                // moment.
                popupAdapter.setItems(buildPopupItems());
                // Shifts left by half the title width and up 7dp; for a 200px-wide title that is
                // 100px left.
                popupWindow.showAsDropDown(titleView, -titleView.getWidth() / 2, -DisplayUtils.dip2px(this, 7));
            }
        }
    }

    /**
     * Four labels in a fixed order, each followed by its count in parentheses. Any type other than
     * 1, 2 or 4 yields an empty list.
     */
    private List<String> buildPopupItems() {
        List<String> items = new ArrayList<>();
        if (followType == 1) {
            items.add("\u5168\u90e8 (" + FollowManager.getInstance().getFollowingCount() + ")");
            items.add("\u76f8\u4e92\u5173\u6ce8 (" + FollowManager.getInstance().getMutualFollowCount() + ")");
            items.add("\u6211\u5173\u6ce8\u7684\u8001\u5e08 (" + FollowManager.getInstance().getFollowingTeacherCount() + ")");
            items.add("\u6211\u5173\u6ce8\u7684\u5b66\u751f (" + FollowManager.getInstance().getFollowingStudentCount() + ")");
        } else if (followType == 2 || followType == 4) {
            items.add("\u5168\u90e8 (" + FollowManager.getInstance().getFanCount() + ")");
            items.add("\u76f8\u4e92\u5173\u6ce8 (" + FollowManager.getInstance().getMutualFollowCount() + ")");
            items.add("\u5173\u6ce8\u6211\u7684\u8001\u5e08 (" + FollowManager.getInstance().getFanTeacherCount() + ")");
            items.add("\u5173\u6ce8\u6211\u7684\u5b66\u751f (" + FollowManager.getInstance().getFanStudentCount() + ")");
        }
        return items;
    }

    public static FollowsPopupAdapter getPopupAdapter(FollowsActivity activity) {
        return activity.popupAdapter;
    }

    public static PopupWindow getPopupWindow(FollowsActivity activity) {
        return activity.popupWindow;
    }

    public static void selectFollowListTab(FollowsActivity activity, int position) {
        activity.showFollowFragment(position);
    }
}
