/*
 * Home screen for managing a live room. It inflates its layout through data binding and adds two
 * toolbar icons: one opens lesson search, the other opens a web page at the room URL from
 * TXWLService. Two views in the layout open room settings and lesson creation. A pager fragment
 * fills the content area and is added only once. The title is re-read from the service on each
 * resume.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.create.TXWLLessonCreateActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.search.TXWLLessonListSearchActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.room.setting.TXWLRoomSettingActivity;

import unnamed.BaseActivity;
import unnamed.CreateWeLivePagerFragment;
import unnamed.RoomHomeBinding;
import unnamed.TXWLService;
import unnamed.DataBindingUtil;

/**
 * desc:直播课管理界面 首页
 */
public class TXWLRoomHomeActivity extends BaseActivity implements View.OnClickListener {


    private RoomHomeBinding binding;

    public static void start(Context context) {
        Intent intent = new Intent(context, TXWLRoomHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBinding() {
        // onCreate uses binding right after super.onCreate, so this assignment has to have run by
        // then.
        binding = (RoomHomeBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_room_home);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back arrow just finishes this screen and passes no result.
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Menu ids 0 and 1 (their positions too) are matched in onMenuClick below, so changing an
        // id here means changing it there too.
        BaseActivity.MenuItem menuSearch = new BaseActivity.MenuItem();
        menuSearch.id = 0;
        menuSearch.iconRes = R.drawable.tx_ic_search_blue_u2;
        menuSearch.flags = 2;
        BaseActivity.MenuItem menuHome = new BaseActivity.MenuItem();
        menuHome.id = 1;
        menuHome.iconRes = R.drawable.txwl_ic_home;
        menuHome.flags = 2;

        // Both items go in as one array. The listener receives the item's id, not a view, so it
        // branches on the ids set above.
        setMenus(new BaseActivity.MenuItem[]{menuSearch,menuHome}, new MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object tag) {
                if (id == 0) {
                    TXWLLessonListSearchActivity.launch(TXWLRoomHomeActivity.this);
                } else if (id == 1){
                    TXWebViewFragment.launch(TXWLRoomHomeActivity.this, TXWLService.getInstance().getRoomUrl());
                }
            }
        });

        binding.roomSettingView.setOnClickListener(this);
        binding.createLessonView.setOnClickListener(this);

        // The tag is the activity's simple class name. After a recreation the FragmentManager
        // restores a fragment it added earlier. Checking for it first keeps a second pager from
        // being stacked in fl_content.
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TXWLRoomHomeActivity.class.getSimpleName());
        if (fragment == null) {
            CreateWeLivePagerFragment pagerFragment = CreateWeLivePagerFragment.newInstance();
            // commitAllowingStateLoss does not throw if the state has already been saved. In that
            // case the add can be lost on restore.
            manager.beginTransaction().add(R.id.fl_content, pagerFragment, TXWLRoomHomeActivity.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the name here rather than in onCreate picks up a room name that changed while
        // another screen was in front.
        setTitleText(TXWLService.getInstance().getRoomName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared instead of view references. A view with any other id that gets this
        // listener does nothing.
        if (id == R.id.tv_room_setting) {
            TXWLRoomSettingActivity.start(this);
        } else if (id == R.id.tv_create_lesson) {
            TXWLLessonCreateActivity.start(this);
        }
    }
}
