/*
 * Lists one staff member's consultation messages and reuses the parent's layout, adapter and click
 * routing. beforeInitView reads the staff id, name, type and role from the intent. loadData2
 * requests pages with the current filter, appends each page and tracks nextPage and hasMore for
 * load-more. The header filter button opens the filter screen with request code 10001.
 * onActivityResult stores the chosen category and time type, rebuilds removable tag views and
 * reloads from page 1. Removing a tag clears only that filter and reloads the same way.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCOneStaffMsgListModel;

import unnamed.ServiceCallback;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ApiError2;
import unnamed.JsonUtils;

public class TXCOneStaffConsultListActivity extends TXCMessageStaffConsultListActivity {
    private static final String TAG = TXCOneStaffConsultListActivity.class.getSimpleName();

    private long staffId;
    private String staffName;
    private int userType;
    private int userRole;

    private LinearLayout filterLayout;
    private View filterContainer;

    /**
     * Page to request next; resetPaging sets it to 1 and each success sets it to the returned page
     * plus one.
     */
    private int nextPage;
    /**
     * Copied from the server's page info; once false, load-more stops without sending a request.
     */
    private boolean hasMore;

    //filter
    private int sortType;
    private int timeType;
    private int categoryId;
    private String categoryName;
    private String timeTypeName;

    /**
     * beforeInitView reads these extras back under the same keys; a missing id, type or role reads
     * as 0.
     */
    public static void startForStaff(Context context, long staffId, int staffType, int userRole, String staffName) {
        Intent intent = new Intent(context, TXCOneStaffConsultListActivity.class);
        intent.putExtra("staff_id", staffId);
        intent.putExtra("staff_name", staffName);
        intent.putExtra("user_type", staffType);
        intent.putExtra("user_role", userRole);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitView() {
        staffId = getIntent().getLongExtra("staff_id", 0);
        staffName = getIntent().getStringExtra("staff_name");
        userType = normalizeUserType(getIntent().getIntExtra("user_type", 0));
        userRole = normalizeUserRole(getIntent().getIntExtra("user_role", 0));

        // categoryId -1 and timeType 0 mean no filter; onActivityResult adds a tag only for
        // categoryId of 0 or more and timeType above 0.
        sortType = -1;
        timeType = 0;
        categoryId = -1;
        categoryName = "";
        timeTypeName = "";
    }

    private int normalizeUserType(int type){
        return type;
    }

    private int normalizeUserRole(int role){
        return role;
    }

    @Override
    protected void setupHeader() {
        // The parent's onCreate calls setupHeader after super.onCreate, so the filter views and
        // load-more listener are set up here once the layout exists.
        setHeaderTitle(staffName);
        BaseActivity.MenuItem item = new BaseActivity.MenuItem();
        item.id = 0;
        item.text = getString(R.string.tx_filter);
        item.showType = 2;
        setRightMenu(new BaseActivity.MenuItem[]{item}, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object menuItem) {
                switch (menuId) {
                    case 0:
                        // 10001 must match the request code checked in onActivityResult; the
                        // current category and time type are passed so the filter screen starts
                        // from them.
                        TXCFilterStaffMsgActivity.start(TXCOneStaffConsultListActivity.this, categoryId, timeType, 10001);
                        break;
                    default:
                        break;
                }
            }
        });

        filterContainer = findViewById(R.id.txc_activity_message_staff_consult_list_filter_hsll);
        filterLayout = (LinearLayout) findViewById(R.id.txc_activity_message_staff_consult_list_filter_layout);

        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                // With no further pages the load-more spinner is stopped and no request is sent.
                if (!hasMore) {
                    listView.stopLoadMore();
                    return;
                }
                loadData2();
            }
        });
    }

    @Override
    protected void onAdapterSet() {
        // Both entry points reset paging first, so a fresh load or a filter change starts at page
        // 1 and clears the list.
        resetPaging();
        loadData2();
    }

    @Override
    public void loadData() {
        resetPaging();
        loadData2();
    }

    private void resetPaging() {
        nextPage = 1;
        hasMore = true;
    }

    @Override
    protected void loadData2() {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        // nextPage is passed as the last argument and the callbacks cast exData back to Integer as
        // the page that was asked for.
        msgManager.loadOneStaffMsgList(this, timeType, categoryId, staffId, userRole, sortType, nextPage, new ServiceCallback<TXCOneStaffMsgListModel>() {
            @Override
            public void onSuccess(ApiError error, TXCOneStaffMsgListModel data, Object exData) {
                // A callback that arrives after the screen is gone returns early and touches
                // neither the dialog nor the list.
                if (!isActivityAlive())
                    return;

                LoadingDialog.dismiss();
                Integer pageCursor = (Integer) exData;
                // Page 1 replaces the list and later pages append. Example: page 1 with hasMore
                // true sets nextPage to 2, and the next load-more appends page 2.
                if (pageCursor == 1) {
                    adapter.clearData();
                }
                adapter.addAll(data.list);
                nextPage = pageCursor + 1;
                hasMore = data.pageInfo.hasMore;
            }

            @Override
            public void onError(ApiError2 error2, Object exData) {
                if (!isActivityAlive())
                    return;

                LoadingDialog.dismiss();
                Integer pageCursor = (Integer) exData;
                // A failed first page keeps rows already shown and only toasts; a later page, or a
                // first page over an empty list, shows the error view.
                if (pageCursor == 1 && !adapter.isEmpty()) {
                    ToastHelper.showText(TXCOneStaffConsultListActivity.this, error2.message);
                } else {
                    showError(error2);
                }
            }
        }, nextPage);
    }

    /**
     * type 0 is the category tag and type 1 the time tag; the click handler uses it to reset only
     * that filter.
     */
    private void addFilterTag(final int type, String text) {
        final View tagView = getLayoutInflater().inflate(R.layout.addtag_text, filterLayout, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tagView
                .getLayoutParams();
        lp.rightMargin = (int) getResources().getDimension(R.dimen.tx_padding_lr);
        tagView.setLayoutParams(lp);

        TextView textView = (TextView) tagView.findViewById(R.id.txc_addtag_text);
        textView.setText(text);

        // The container is shown whenever a tag is added and hidden again when the last tag is
        // removed.
        filterContainer.setVisibility(View.VISIBLE);
        filterLayout.addView(tagView);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterLayout.removeView(tagView);
                if (type == 0) {
                    categoryId = -1;
                } else if (type == 1) {
                    timeType = 0;
                }
                if (filterLayout.getChildCount() <= 0) {
                    filterContainer.setVisibility(View.GONE);
                }
                // loadData resets paging, so the list reloads from page 1 with whatever filter is
                // left.
                loadData();
            }
        });
    }

    /**
     * Only the main view is handled, so the "more" view does nothing on this screen. Items here
     * never pass through flattenItems, so this screen's staff fields are copied onto the item
     * before it goes as JSON to the conversation screen.
     */
    @Override
    protected void onCellClick(View view, int position) {
        if (view.getId() == R.id.txc_item_message_staff_consult_list_main) {
            //单人消息列表
            TXCOneStaffMsgListModel.DataItem model = (TXCOneStaffMsgListModel.DataItem) adapter.getData(position);
            model.selfDefineStuffId = staffId;
            model.selfDefineStuffType = userType;
            model.selfDefineStuffRole = userRole;
            model.selfDefinestuffName = staffName;
            TXCStaffMsgListActivity.start(this, JsonUtils.toJson(model));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if(data == null){
                return;
            }

            categoryId = data.getIntExtra("intent.out.int.category.key", 0);
            timeType = data.getIntExtra("intent.out.int.time.type.key", 0);
            categoryName = data.getStringExtra("intent.out.string.category.name");
            timeTypeName = data.getStringExtra("intent.out.string.time.type.name");

            // Tags are rebuilt from scratch, so at most one category tag and one time tag show.
            filterLayout.removeAllViews();
            if(categoryId >= 0){
                addFilterTag(0, categoryName);
            }
            if(timeType > 0){
                addFilterTag(1, timeTypeName);
            }
            // No tag was added, so the empty filter bar is hidden.
            if (filterLayout.getChildCount() <= 0) {
                filterContainer.setVisibility(View.GONE);
            }
            loadData();
        }
    }
}
