package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.AppUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.SubLoginModel;
import com.dralania.org.sdk.im.IMChatActivity;
import com.umeng.analytics.MobclickAgent;

import unnamed.AccountManager2;
import unnamed.BackPressHandler;
import unnamed.BaseActivity;
import unnamed.DelayHandler;
import unnamed.DelayedStartRunnable;
import unnamed.DiscoveryFragment;
import unnamed.HideDiscoveryRedEvent;
import unnamed.HideMeRedEvent;
import unnamed.HomeFragment;
import unnamed.ImageLoader;
import unnamed.IMManager;
import unnamed.MeFragment;
import unnamed.MessageFragment;
import unnamed.ShowDiscoveryRedEvent;
import unnamed.ShowMeRedEvent;
import unnamed.ChatCheckEvent;
import unnamed.UnreadCountEvent;
import unnamed.ActionParser;
import unnamed.UserInfoEvent;
import unnamed.ToastHelper;

/**
 * Four tabs, where index 0 is home, 1 message, 2 discovery and 3 me. Every tab array below shares
 * these indices.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private View[] tabLabelViews;
    private ImageView[] tabIconViews;
    private View[] tabContainerViews;
    private int[] normalIconResIds;
    private int[] selectedIconResIds;
    private Fragment[] tabFragments;
    private View selectedTabView;
    private View meRedDot;
    private View discoveryRedDot;
    private TextView messageRedBadge;
    private int currentTab;

    /**
     * Public and updated by UnreadCountEvent. It holds the running total behind the badge.
     */
    public int unreadCount = 0;

    public static View getMeRedDot(MainActivity mainActivity) {
        return mainActivity.meRedDot;
    }

    public static Intent startMainActivity(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        return i;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        meRedDot = findViewById(R.id.main_me_red);
        discoveryRedDot = findViewById(R.id.main_discovery_red);
        messageRedBadge = (TextView) findViewById(R.id.main_msg_red);

        // The fragment, label, icon, container and icon-id arrays must keep the same order,
        // because selectTab indexes all of them by tab number.
        tabFragments = new Fragment[4];
        tabFragments[0] = new HomeFragment();
        tabFragments[1] = new MessageFragment();
        tabFragments[2] = new DiscoveryFragment();
        tabFragments[3] = new MeFragment();

        tabLabelViews = new View[4];
        tabLabelViews[0] = findViewById(R.id.main_tv_main);
        tabLabelViews[1] = findViewById(R.id.main_tv_message);
        tabLabelViews[2] = findViewById(R.id.main_tv_discovery);
        tabLabelViews[3] = findViewById(R.id.main_tv_me);

        tabIconViews = new ImageView[4];
        tabIconViews[0] = (ImageView) findViewById(R.id.main_iv_main);
        tabIconViews[1] = (ImageView) findViewById(R.id.main_iv_message);
        tabIconViews[2] = (ImageView) findViewById(R.id.main_iv_discovery);
        tabIconViews[3] = (ImageView) findViewById(R.id.main_iv_me);

        tabContainerViews = new View[4];
        tabContainerViews[0] = findViewById(R.id.main_rl_main);
        tabContainerViews[1] = findViewById(R.id.main_rl_message);
        tabContainerViews[2] = findViewById(R.id.main_rl_discovery);
        tabContainerViews[3] = findViewById(R.id.main_rl_me);

        normalIconResIds = new int[4];
        normalIconResIds[0] = R.raw.ic_tab_main_normal;
        normalIconResIds[1] = R.raw.ic_tab_message_normal;
        normalIconResIds[2] = R.raw.ic_tab_discovery_normal;
        normalIconResIds[3] = R.raw.ic_tab_me_normal;

        selectedIconResIds = new int[4];
        selectedIconResIds[0] = R.raw.ic_tab_main_selected;
        selectedIconResIds[1] = R.raw.ic_tab_message_selected;
        selectedIconResIds[2] = R.raw.ic_tab_discovery_selected;
        selectedIconResIds[3] = R.raw.ic_tab_me_selected;

        ImageLoader.load(this, tabIconViews[0], normalIconResIds[0]);
        ImageLoader.load(this, tabIconViews[1], normalIconResIds[1]);
        ImageLoader.load(this, tabIconViews[2], normalIconResIds[2]);
        ImageLoader.load(this, tabIconViews[3], normalIconResIds[3]);

        // -1 means no tab is selected yet, so the first selectTab skips the icon reset and the
        // fragment hide.
        currentTab = -1;
        View tabMain = findViewById(R.id.main_rl_main);
        tabMain.setOnClickListener(this);
        // performClick goes through onClick, so home is selected through the same path as a user
        // tap.
        tabMain.performClick();

        findViewById(R.id.main_rl_message).setOnClickListener(this);
        findViewById(R.id.main_rl_discovery).setOnClickListener(this);
        findViewById(R.id.main_rl_me).setOnClickListener(this);

        // Without AUTH_IM the message tab is hidden, and below the IM manager is stopped.
        if (!AccountManager2.getInstance().hasAuth(SubLoginModel.UserAuth.AUTH_IM)) {
            tabContainerViews[1].setVisibility(View.GONE);
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            LoginActivity.postLoginEvent(this);
            // finish() does not return, so the rest of onCreate still runs for a logged-out user.
            finish();
        }

        if (!AccountManager2.getInstance().hasAuth(SubLoginModel.UserAuth.AUTH_IM)) {
            IMManager.getInstance().logout();
        }
        //延时
        DelayHandler delayHandler = new DelayHandler(this);
        // Runs DelayedStartRunnable two seconds after creation.
        delayHandler.postDelayed(new DelayedStartRunnable(this), 2000);

        handleIntentData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentData(intent);
    }

    /**
     * A URI in the intent is routed to another screen. Failures are only logged, so the main
     * screen still opens.
     */
    private void handleIntentData(Intent intent){
        try{
            Uri data = intent.getData();
            if (data != null) {
                ActionParser.ParseResult parseResult = ActionParser.parse(this, data.toString());
                if (parseResult.intent != null) {
                    startActivity(parseResult.intent);
                } else {
                    Log.e(TAG, "parse action return intent is null");
                }
            }
        }catch(Exception e){
            Log.e(TAG, "check intent error, e:" + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Only the message tab gets first say on Back. Its fragment is cast to BackPressHandler,
            // and any exception falls through to the default Back.
            if (currentTab == 1) {
                BackPressHandler handeBackHandler = (BackPressHandler) tabFragments[currentTab];
                if(handeBackHandler.handleBackPressed()){
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "catch exception when on back press, e:" + e.getLocalizedMessage());
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-selecting the current tab does nothing. Fragments are added on first show and later only
     * hidden, so their state is kept between switches.
     */
    private void selectTab(int tab) {
        if(currentTab != tab) {
            if (selectedTabView != null) {
                selectedTabView.setSelected(false);
            }
            if (currentTab != -1) {
                ImageLoader.load(this, tabIconViews[currentTab], normalIconResIds[currentTab]);
            }
            tabLabelViews[tab].setSelected(true);
            ImageLoader.load(this, tabIconViews[tab], selectedIconResIds[tab]);
            selectedTabView = tabLabelViews[tab];
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (currentTab >= 0) {
                ft.hide(tabFragments[currentTab]);
            }
            if (!tabFragments[tab].isAdded()) {
                ft.add(R.id.main_fragment_container, tabFragments[tab]);
            }
            // commitAllowingStateLoss also runs after the state is saved. Such a change can be
            // lost if the activity is restored.
            ft.show(tabFragments[tab]).commitAllowingStateLoss();
            currentTab = tab;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_rl_main) {
            //首页
            selectTab(0);
        } else if (v.getId() == R.id.main_rl_message) {
            //消息
            int currentVersionCode = AppUtils.getAppVersionCode(this);
            int mininumVersionCode = AccountManager2.getInstance().getImVersionFrom();
            // The error shows only when the version is within [from, to). For example, with from
            // 100 and to 120, version 110 shows the toast, while 99 and 120 open the tab.
            boolean tooOld = currentVersionCode < AccountManager2.getInstance().getImVersionTo();
            boolean tooLow = currentVersionCode >= mininumVersionCode;
            if (tooOld & tooLow) {
                //报错
                ToastHelper.showText(this, getString(R.string.im_version_error));
            }else {
                selectTab(1);
            }
        } else if (v.getId() == R.id.main_rl_discovery) {
            //发现
            selectTab(2);
        } else if (v.getId() == R.id.main_rl_me) {
            MobclickAgent.onEvent(this, "action_click_tab_me");
            //个人
            selectTab(3);
        }
    }

    public void onEventMainThread(ShowDiscoveryRedEvent evt) {
        if (discoveryRedDot != null) {
            discoveryRedDot.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(HideDiscoveryRedEvent evt) {
        if (discoveryRedDot != null) {
            discoveryRedDot.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ShowMeRedEvent evt) {
        if (meRedDot != null) {
            meRedDot.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(HideMeRedEvent evt) {
        if (meRedDot != null) {
            meRedDot.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(UnreadCountEvent evt) {
        int showUnreadCount = 0;
        // A non-negative totalCount replaces the count. A negative one adds increment to the
        // current count instead.
        if (evt.totalCount >= 0) {
            unreadCount = evt.totalCount;
        } else {
            unreadCount += evt.increment;
        }
        showUnreadCount = unreadCount;
        if (showUnreadCount > 0) {
            String badgeCount = String.valueOf(showUnreadCount);
            // The badge shows up to 99, e.g. 120 displays "99+". Zero or below hides it.
            if (showUnreadCount > 99) {
                badgeCount = "99+";
            }
            messageRedBadge.setVisibility(View.VISIBLE);
            messageRedBadge.setText(badgeCount);
        } else {
            messageRedBadge.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ChatCheckEvent evt) {
        if (IMChatActivity.isChatShowing()) {
        }
    }

    /**
     * INVISIBLE keeps the badge's layout space. A later UnreadCountEvent can make it visible
     * again.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (!AccountManager2.getInstance().hasUserInfo()) {
            messageRedBadge.setVisibility(View.INVISIBLE);
        } else {
            if (AccountManager2.getInstance().getUserInfo().hasTianxiaoRole == 0) {
                messageRedBadge.setVisibility(View.INVISIBLE);
            }
        }
    }
}
