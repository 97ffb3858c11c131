/*
 * The app's main screen: four bottom tabs (work, messages, dashboard, me), each a fragment in one
 * container that is hidden and shown rather than replaced. initTabs builds everything on creation
 * and again on each new intent, and then any url extra is routed. It also checks login, registers
 * an update-dialog listener, signs the user into IM and statistics, and refreshes organisation
 * info. The unread count and the me-tab red dot are refreshed on resume and through the event
 * methods. A double tap on the message tab reloads the message list while messages are unread.
 */
package com.baijiahulian.tianxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.core.sdk.model.TXOrgInfoModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUnreadNumModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.AccountLauncher;
import unnamed.AccountManager;
import unnamed.ApiCallbacks;
import unnamed.AppBadgeHelper;
import unnamed.AppContextHolder;
import unnamed.AppNavigator;
import unnamed.AppUpdateManager;
import unnamed.BaseActivity;
import unnamed.Callback;
import unnamed.CallbackBaseFragment;
import unnamed.DashboardFragment;
import unnamed.DialogBuilder;
import unnamed.HelpCenterGuide;
import unnamed.IMManager;
import unnamed.IntValueHolder;
import unnamed.MessageMainFragment;
import unnamed.PersonMainFragment;
import unnamed.RestoreChecker;
import unnamed.DataCallbacks;
import unnamed.ServiceDataHelper;
import unnamed.ApiError;
import unnamed.SchemeRouter;
import unnamed.StatisticsManager;
import unnamed.StatusBarHelper;
import unnamed.UnreadChangedEvent;
import unnamed.WorkFragment;

/**
 * 功能：天校主界面
 */
public class TXMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tabFragments, tabViews and tabIcons share one index: 0 work, 1 messages, 2 dashboard, 3 me.
     */
    private CallbackBaseFragment[] tabFragments;
    private View[] tabViews;
    private ImageView[] tabIcons;
    private View msgTab;
    private TextView unreadText;
    private ImageView meRedDot;
    /**
     * -1 means no tab has been shown since the last rebuild.
     */
    private int currentTab;
    /**
     * Holds the last unread number shown, and the double-tap refresh checks it.
     */
    private int unreadCount;
    /**
     * This identity object is passed as the tag of the organisation info request.
     */
    private Object requestTag = new Object();
    /**
     * The listener is kept so that it can be removed on rebuild and in onDestroy.
     */
    private AppUpdateManager.UpdateDialogListener eventListener;
    //double tap
    private GestureDetectorCompat gestureDetector;
    /**
     * This listener is attached to the message tab only while that tab is selected.
     */
    private View.OnTouchListener msgTouchListener;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXMainActivity.class));
    }

    public static void start(Context context, String url) {
        Intent start = new Intent(context, TXMainActivity.class);
        start.putExtra("intent.in.str.url", url);
        context.startActivity(start);
    }

    /**
     * The jumpFlag is stored as intent.from, which showExperienceTip compares with 1. The login
     * callback in initTabs uses this entry point with 1.
     */
    public static void start(Context context, int jumpFlag) {
        Intent start = new Intent(context, TXMainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start.putExtra("intent.from", jumpFlag);
        context.startActivity(start);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_main);
        return true;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTabs();

        // onNewIntent does not call setIntent, so getIntent here and in showExperienceTip keeps
        // returning the intent that created the activity.
        SchemeRouter.getInstance().openUrl(this, getIntent().getStringExtra("intent.in.str.url"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        initTabs();

        SchemeRouter.getInstance().openUrl(this, intent.getStringExtra("intent.in.str.url"));
    }

    private void initTabs() {
        StatusBarHelper.setStatusBarColor(this, R.color.TX_CO_BLUESEC);
        getWindow().setBackgroundDrawable(null);

        // On a rebuild the previous fragments are removed and their tabs deselected, so they do
        // not stay shown beside the fresh ones.
        if (tabFragments != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabFragments.length; i++) {
                tabViews[i].setSelected(false);
                tabIcons[i].setSelected(false);
                if (tabFragments[i].isAdded()) {
                    transaction.remove(tabFragments[i]);
                }
            }
            transaction.commitAllowingStateLoss();
        }

        // Fresh fragment instances are made on every call, so tab state does not survive a
        // rebuild.
        tabFragments = new CallbackBaseFragment[4];
        tabFragments[0] = WorkFragment.newInstance();
        tabFragments[1] = MessageMainFragment.newInstance();
        tabFragments[2] = DashboardFragment.newInstance();
        tabFragments[3] = PersonMainFragment.newInstance();

        tabViews = new View[4];
        tabViews[0] = findViewById(R.id.tx_main_tv_work);
        tabViews[1] = findViewById(R.id.tx_main_tv_msg);
        tabViews[2] = findViewById(R.id.tx_main_tv_dashboard);
        tabViews[3] = findViewById(R.id.tx_main_tv_me);

        tabIcons = new ImageView[4];
        tabIcons[0] = (ImageView) findViewById(R.id.tx_main_iv_work);
        tabIcons[1] = (ImageView) findViewById(R.id.tx_main_iv_msg);
        tabIcons[2] = (ImageView) findViewById(R.id.tx_main_iv_dashboard);
        tabIcons[3] = (ImageView) findViewById(R.id.tx_main_iv_me);

        // Resetting to -1 makes the work-tab click below go through switchTab without hiding a
        // fragment that was just removed.
        currentTab = -1;
        gestureDetector = new GestureDetectorCompat(this, new DoubleTapListener());
        // Every touch is fed to the double-tap detector and consumed by returning true, so the
        // tab's click listener does not fire while this is attached. switchTab only attaches it
        // once tab 1 is already selected.
        msgTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        };
        msgTab = findViewById(R.id.tx_main_rl_msg);
        View findWork = findViewById(R.id.tx_main_rl_work);
        findWork.setOnClickListener(this);
        // The listener must be set before performClick, which selects tab 0 through onClick and
        // also records its click statistic.
        findWork.performClick();
        msgTab.setOnClickListener(this);
        findViewById(R.id.tx_main_rl_dashboard).setOnClickListener(this);
        findViewById(R.id.tx_main_rl_me).setOnClickListener(this);

        // After login the callback restarts this screen with flag 1. finish does not return, so
        // the rest of this method still runs.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountLauncher.openLoginPage(this, null, new Callback() {
                @Override
                public void onCallback() {
                    TXMainActivity.start(TXMainActivity.this, 1);
                }
            });
            finish();
        }

        // A rebuild from onNewIntent drops the listener added before, so only one stays queued.
        AppUpdateManager.getInstance().removeListener(eventListener);
        eventListener = new AppUpdateManager.UpdateDialogListener(this);
        AppUpdateManager.getInstance().addListener(eventListener);

        TXUserAccountDataModel account = AccountManager.getInstance().getUserAccount();
        // With no account, IM login and the statistics user setup are skipped.
        if (account != null) {
            IMManager.getInstance().login(account.subId, account.type, account.role, account.nickName, account.subAvatarUrl, account.mobile);

            StatisticsManager.getInstance().setUser(account.userNumber, account.subId, account.role, account.dataAccountType, account.mobile);
            StatisticsManager.getInstance().onEvent(this, "tianxiao_app_start");
        }
        unreadText = (TextView) findViewById(R.id.tx_main_msg_unread);
        meRedDot = (ImageView) findViewById(R.id.tx_main_me_red);

        checkExperience();
        AppNavigator.initialize();

        HelpCenterGuide.showCommentGuide(this);
        // On success with a live activity, the work fragment's campus switch is updated if it is
        // added. The org card guide is shown when no card is set and the user has the master role.
        // Errors are shown whether or not the activity is alive.
        AccountManager.getInstance().refreshOrgInfo(requestTag, new ApiCallbacks.ApiCallback<TXOrgInfoModel>() {
            @Override
            public void onModelResult(ApiError error, TXOrgInfoModel model, Object param) {
                if (0 == error.code) {
                    if (isAlive() && model != null) {
                        if (tabFragments[0].isAdded()) {
                            ((WorkFragment) tabFragments[0]).updateCampusSwitch();
                        }

                        if (!model.hasSetOrgCard() && model.hasMasterRole()) {
                            AppNavigator.showOrgCardGuide(TXMainActivity.this);
                        }
                    }
                } else {
                    error.showDefaultError();
                }
            }
        });
    }

    /**
     * The message list is refreshed only when unread messages exist and the message fragment is
     * active. The double tap is always reported as handled.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (unreadCount > 0 && tabFragments[1] != null && tabFragments[1] instanceof MessageMainFragment &&
                    tabFragments[1].isActive()) {
                ((MessageMainFragment) tabFragments[1]).refreshList();
            }
            return true;
        }
    }

    private void checkExperience() {
        // CHECK EXPERIENCE
        if (AccountManager.getInstance().isExperienceAccount()) {
            showExperienceTip();
        }
    }

    private void showExperienceTip() {
        final DialogBuilder db;
        // The login tip appears only when the activity was started with intent.from equal to 1. db
        // stays null otherwise, and it is final so the callback below can dismiss it.
        if (getIntent().getIntExtra("intent.from", 0) == 1) {
            db = DialogBuilder.showSimpleDialog(this, null, getString(R.string.tx_experience_account_login_tip),
                    getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialogBuilder) {
                            dialogBuilder.dismiss();
                        }
                    });
        } else {
            db = null;
        }

        AppNavigator.checkExperience(new AppNavigator.ExperienceListener() {
            @Override
            public void onChecked(boolean expired, int leftDays) {
                // When expired, any login tip is replaced by an expiry dialog whose confirm button
                // logs out. In every live case leftDays is passed on to the work fragment.
                if (isAlive()) {
                    if (expired) {
                        if (db != null) {
                            db.dismiss();
                        }

                        DialogBuilder.showSimpleDialog(TXMainActivity.this, null, getString(R.string.tx_experience_account_expired_tip),
                                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialogBuilder) {
                                        dialogBuilder.dismiss();
                                        AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
                                            @Override
                                            public void onLogout() {

                                            }
                                        });
                                    }
                                });
                    }

                    ((WorkFragment) tabFragments[0]).setPeopleCount(leftDays);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void switchTab(int index) {
        // Selecting the current tab again does nothing. Otherwise the touch listener is attached
        // or detached, the red dot is reloaded, the selection state is moved, the old fragment is
        // hidden, and the new one is added on its first visit and then shown.
        if (currentTab != index) {
            if (index == 1) {
                msgTab.setOnTouchListener(msgTouchListener);
            } else {
                msgTab.setOnTouchListener(null);
            }

            observeTabRedDot();

            if (currentTab != -1) {
                tabViews[currentTab].setSelected(false);
                tabIcons[currentTab].setSelected(false);
            }
            tabViews[index].setSelected(true);
            tabIcons[index].setSelected(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // On the first switch after a rebuild there is no previous fragment to hide.
            if (currentTab >= 0) {
                transaction.hide(tabFragments[currentTab]);
            }
            if (!tabFragments[index].isAdded()) {
                transaction.add(R.id.main_fragment_container, tabFragments[index]);
            }
            transaction.show(tabFragments[index]).commitAllowingStateLoss();
            currentTab = index;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_main_rl_msg) {
            switchTab(1);
            StatisticsManager.getInstance().onEvent(this, "click_tab_erp");
        } else if (v.getId() == R.id.tx_main_rl_work) {
            switchTab(0);
            StatisticsManager.getInstance().onEvent(this, "click_tab_crm");
        } else if (v.getId() == R.id.tx_main_rl_dashboard) {
            switchTab(2);
            StatisticsManager.getInstance().onEvent(this, "click_tab_market");
        } else if (v.getId() == R.id.tx_main_rl_me) {
            switchTab(3);
            StatisticsManager.getInstance().onEvent(this, "click_tab_me");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already selected tab 0, so restoring 0 does nothing, while any other saved
        // index hides work and shows that tab.
        switchTab(savedInstanceState.getInt("tab.index", 0));
        // If the user is not logged in, the activity finishes and the chain stops at the filter.
        // Otherwise the data is reloaded: a false result finishes the activity, and true
        // re-initialises the deploy manager with its current environment.
        RestoreChecker.checkLogin(this).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean loggedIn) {
                if (!loggedIn) {
                    finish();
                }
                return loggedIn;
            }
        }).concatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean loggedIn) {
                return RestoreChecker.loadData(TXMainActivity.this);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean finishLoading) {
                if (!finishLoading) {
                    finish();
                } else {
                    // RE INIT
                    TXDeployManager.init(AppContextHolder.getInstance().getAppContext(), TXDeployManager.getEnvironment());
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the current tab index is stored, and onRestoreInstanceState reads it back.
        outState.putInt("tab.index", currentTab);
    }

    /**
     * An UnreadChangedEvent makes the unread count reload from IM.
     */
    public void onEventMainThread(UnreadChangedEvent event) {
        refreshUnreadCount();
    }

    /**
     * The holder's value decides whether the me-tab red dot is shown.
     */
    public void onEventMainThread(IntValueHolder holder) {
        if (holder != null) {
            showMeRedDot(holder.value);
        }
    }

    private void refreshUnreadCount() {
        // A successful result with a live activity updates both the tab badge and the app icon
        // badge.
        IMManager.getInstance().loadUnreadCount(new DataCallbacks.ModelCallback<TXIMUnreadNumModel>() {
            @Override
            public void onModelResult(ApiError error, TXIMUnreadNumModel model, Object param) {
                if (isAlive() && error.code == 0 && model != null) {
                    showUnreadCount(model.unreadNum);
                    showNotification(model.unreadNum);
                }
            }
        });
    }

    /**
     * A count of 99 shows "99", 100 or more shows the txc_num_99_plus string, and 0 or less hides
     * the label with INVISIBLE so its space is kept.
     */
    private void showUnreadCount(int unreadNum) {
        unreadCount = unreadNum;
        if (unreadNum > 0) {
            unreadText.setVisibility(View.VISIBLE);
            unreadText.setText(unreadNum < 100 ? String.valueOf(unreadNum) : getString(R.string.txc_num_99_plus));
        } else {
            unreadText.setVisibility(View.INVISIBLE);
        }
    }

    private void observeTabRedDot() {
        AppNavigator.loadRedDotCount(new AppNavigator.TabSwitchListener() {
            @Override
            public void onCount(int confirmNum) {
                if (isAlive()) {
                    showMeRedDot(confirmNum);
                }
            }
        });
    }

    private void showMeRedDot(final int confirmNum) {
        // runOnUiThread lets callers on any thread use this, and on the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmNum > 0) {
                    meRedDot.setVisibility(View.VISIBLE);
                } else {
                    meRedDot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showNotification(int unreadNum) {
        AppBadgeHelper.setBadgeCount(this, null, unreadNum);
    }

    /**
     * Both badges are reloaded each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
        observeTabRedDot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed and cleared so the update manager no longer holds it after
        // destruction.
        if (eventListener != null) {
            AppUpdateManager.getInstance().removeListener(eventListener);
            eventListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

}
