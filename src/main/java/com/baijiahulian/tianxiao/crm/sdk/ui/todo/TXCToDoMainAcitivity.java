/*
 * Default to-do list screen whose only menu item opens the filter screen. When that screen reports
 * changed data, the list here is refreshed.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.BaseActivity;
import unnamed.ToDoListBaseActivity;

public class TXCToDoMainAcitivity extends ToDoListBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TXCToDoMainAcitivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        filterStartTime = -1;
        filterEndTime = -1;
        // Filter type -1 here, whereas the filter screen starts at 0.
        setFilterType(-1);

    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setTitleText(getString(R.string.txc_to_do_list_title));
        BaseActivity.MenuItem item = new BaseActivity.MenuItem();
        item.id = 0;
        item.iconResId = R.drawable.txc_ic_todo_jump_all;
        item.showType = 2;
        // The single item has id 0, which the switch maps to the filter screen under request code
        // 10001.
        setMenus(new BaseActivity.MenuItem[]{item}, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuItemId, Object userInfo) {
                switch (menuItemId) {
                    case 0:
                        // 跳转全部页面
                        TXCToDoFilterActivity.start(TXCToDoMainAcitivity.this, 10001);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // Each refresh restarts at page 1 and sets the owner and class filters to 1, while
        // resetLoadState sets the owner back to 0.
        pageNum = 1;
        filterOwnerId = 1;
        filterClassId = 1;
    }

    @Override
    public void resetLoadState() {
        filterOwnerId = 0;
        filterClassId = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Refreshes only when the filter screen returned RESULT_OK with its update flag set.
        if (resultCode == RESULT_OK && requestCode == 10001 && intent.getBooleanExtra("intent.out.boolean.isupdate", false)) {
            listView.refresh();
        }
    }
}
