/*
 * Shows one roster student's profile screen: contact actions, statistics, a permission-dependent
 * title-bar menu, and a three-tab pager holding two comment timelines and a field-detail page. The
 * student id comes from intent extras, and both onCreate and onNewIntent read the extras, rebuild
 * the menu and call loadStudentData. loadStudentData fires a profile request and a statistics
 * request independently. The profile result fills studentInfo and rosterInfo, and bindStudentInfo
 * pushes them into the header and into whichever fragments the pager adapter currently tracks.
 * Click and menu handlers do nothing while rosterInfo is null. Event-bus events and activity
 * results either mark the screen for reload on resume or refresh single tabs.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCRegisterConsulterModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRuleModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentStatisticsInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWorkmateListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWorkmateActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCAddToDoActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.PagerSlidingTabStrip;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.baijiahulian.tianxiao.views.UnScrollViewPager;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListFragment3;
import unnamed.CallDialHelper;
import unnamed.ClassListRefreshEvent;
import unnamed.CommentChangedEvent;
import unnamed.DialogBuilder;
import unnamed.CrmConsultService;
import unnamed.CustomerFieldInfoFragment;
import unnamed.DataCallbacks;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.ModuleFacade;
import unnamed.PhoneDialer;
import unnamed.PrefManager;
import unnamed.RosterItem;
import unnamed.ServiceCallback;
import unnamed.CacheManager;
import unnamed.StudentCommentFragment;
import unnamed.StudentRosterRepository;
import unnamed.ToastHelper;

public class TXStudentInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. onResume sets it to the id on display, so a later
     * createIntent or startFromTodoForResult for the same id adds FLAG_ACTIVITY_SINGLE_TOP and
     * reaches onNewIntent when this screen is on top. It starts at 0, so before any screen has
     * resumed an intent for id 0 also gets the flag.
     */
    private static long lastStudentId = 0L;
    /**
     * Static and initially true. It is cleared once the user confirms the transfer alert, so later
     * transfers in the same process open the workmate picker without the alert.
     */
    private static boolean workmateAlertShown = true;

    private TXRoundImageView avatarView;
    private View phoneView;
    private View smsView;
    private View weixinView;

    /**
     * Filled only by showStatistics, from the statistics request and not from the profile.
     */
    private TextView completeView, classView, remainTuitionView, totalMoneyView;
    private ImageView ignoreView;
    private View completeTipsLayout;
    private TextView completeTipsView;
    private View accountView;

    /**
     * Hidden in onCreate; only updateActionButtons shows them, based on the selected tab and
     * permission 115.
     */
    private View addTodoView, addCommentView, addGrownView;

    private long studentId;
    /**
     * Built from studentInfo by changeToMode on each successful profile load. It stays null until
     * the first success, and onClick, the menu listener and finish all check it.
     */
    private TXRosterInfoDataModel rosterInfo;
    /**
     * Holds the raw profile response; bindStudentInfo reads its studentId, sections and fields.
     */
    private TXStudentInfoDataModel studentInfo;
    /**
     * Both services are fetched from the DataServiceManager singleton when the instance is
     * constructed, before onCreate runs.
     */
    private StudentRosterRepository rosterService = DataServiceManager.getInstance().getGroupMsgService();
    private CrmConsultService consulterService = DataServiceManager.getInstance().getTodoService();
    /**
     * Set by event handlers and consumed once in onResume, so several events received while the
     * screen is in the background lead to a single reload.
     */
    private boolean needReload;
    private StudentInfoPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip = null;
    private UnScrollViewPager viewPager = null;

    /**
     * Once true, it makes finish return the student's name and avatar as the result.
     */
    private boolean fromTodo = false;

    public static void start(Context context, long studentId) {
        context.startActivity(createIntent(context, studentId));
    }

    public static void startForResult(Activity activity, long studentId, int requestCode) {
        activity.startActivityForResult(createIntent(activity, studentId), requestCode);
    }

    public static void startFromTodoForResult(Activity activity, long studentId, int requestCode) {
        Intent intent = new Intent(activity, TXStudentInfoActivity.class);
        intent.putExtra("intent.studentId", studentId);
        intent.putExtra("intent.from.todo", true);
        if (lastStudentId == studentId) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the student id is put in the extras; fromTodo stays false for intents built here unless
     * an earlier intent already set it.
     */
    public static Intent createIntent(Context context, long studentId) {
        Intent intent = new Intent(context, TXStudentInfoActivity.class);
        intent.putExtra("intent.studentId", studentId);
        if (lastStudentId == studentId) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txc_activity_roster_student_info);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before loadStudentData, because studentId is read from the intent here; a
        // missing extra leaves the id at 0.
        loadIntentExtras();

        initTitleBar();

        avatarView = (TXRoundImageView) findViewById(R.id.txc_student_info_tv_logo);
        phoneView = findViewById(R.id.txc_student_info_iv_phone);
        // The contact buttons start disabled and get their listener now. bindStudentInfo enables
        // them later based on the loaded data and permissions.
        phoneView.setEnabled(false);
        phoneView.setOnClickListener(this);
        smsView = findViewById(R.id.txc_student_info_iv_sms);
        smsView.setEnabled(false);
        smsView.setOnClickListener(this);
        weixinView = findViewById(R.id.txc_student_info_iv_weixin);
        weixinView.setEnabled(false);
        weixinView.setOnClickListener(this);
        accountView = findViewById(R.id.txc_student_info_iv_account);
        accountView.setEnabled(false);
        accountView.setOnClickListener(this);

        completeTipsLayout = findViewById(R.id.txc_student_info_ll_complete_tips);
        completeTipsLayout.setOnClickListener(this);
        completeTipsView = (TextView) findViewById(R.id.txc_student_info_tv_complete_tips);
        completeView = (TextView) findViewById(R.id.txc_student_info_tv_complete);
        ignoreView = (ImageView) findViewById(R.id.txc_student_info_iv_ignore);
        ignoreView.setOnClickListener(this);

        remainTuitionView = (TextView) findViewById(R.id.txc_student_info_tv_remain_tuition);
        classView = (TextView) findViewById(R.id.txc_student_info_tv_class);
        totalMoneyView = (TextView) findViewById(R.id.txc_student_info_tv_total_money);

        addTodoView = findViewById(R.id.txc_student_add_todo);
        addCommentView = findViewById(R.id.txc_student_add_comment);
        addGrownView = findViewById(R.id.txc_student_add_grown);
        // Kept hidden until data binds, because updateActionButtons is first called from
        // bindStudentInfo.
        addTodoView.setVisibility(View.GONE);
        addCommentView.setVisibility(View.GONE);
        addGrownView.setVisibility(View.GONE);
        addTodoView.setOnClickListener(this);
        addCommentView.setOnClickListener(this);
        addGrownView.setOnClickListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.txc_student_viewpager_indicator);
        viewPager = (UnScrollViewPager) findViewById(R.id.txc_student_viewpager_vp);
        viewPager.setCanScroll(false);
        // With three pages, an offscreen limit of 3 keeps every page instantiated, so the
        // adapter's fragment references are normally set when bindStudentInfo and the event
        // handlers use them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new StudentInfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The adapter itself is the page-change listener, and its onPageSelected calls
        // updateActionButtons for the newly selected tab.
        tabStrip.setOnPageChangeListener(pagerAdapter);

        buildMenu();

        loadStudentData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentExtras();
        buildMenu();
        loadStudentData();
    }

    private void loadIntentExtras() {
        fromTodo = getIntent().getBooleanExtra("intent.from.todo", fromTodo);
        studentId = getIntent().getLongExtra("intent.studentId", 0L);
    }

    /**
     * Tab 0 shows the to-do and comment buttons, tab 1 the growth button, and tab 2 none.
     * Visibility in tabs 0 and 1 also needs permission 115, and any other index leaves visibility
     * unchanged.
     */
    private void updateActionButtons(int tab) {
        switch (tab) {
            case 0:
                if (AccountManager.getInstance().hasPermission(115L)) {
                    addTodoView.setVisibility(View.VISIBLE);
                    addCommentView.setVisibility(View.VISIBLE);
                } else {
                    addTodoView.setVisibility(View.GONE);
                    addCommentView.setVisibility(View.GONE);
                }
                addGrownView.setVisibility(View.GONE);
                break;
            case 1:
                addTodoView.setVisibility(View.GONE);
                addCommentView.setVisibility(View.GONE);
                if (AccountManager.getInstance().hasPermission(115L)) {
                    addGrownView.setVisibility(View.VISIBLE);
                } else {
                    addGrownView.setVisibility(View.GONE);
                }
                break;
            case 2:
                addTodoView.setVisibility(View.GONE);
                addCommentView.setVisibility(View.GONE);
                addGrownView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds menu entries whose ids 0 to 4 identify the action in the click listener. The recharge
     * entry (id 1) is always added, so the list has at least one item. For example, with only
     * permission 115 the menu holds ids 1, 2 and 3.
     */
    private void buildMenu() {
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        if (AccountManager.getInstance().hasPermission(122L)) {
            MenuItem item = new MenuItem();
            item.id = 0;
            item.iconRes = R.drawable.txc_ic_menu_enroll;
            item.title = getString(R.string.txc_roster_student_info_info_menu_enroll);
            item.flag = 0;
            menuItems.add(item);
        }
        MenuItem item = new MenuItem();
        item.id = 1;
        item.iconRes = R.drawable.txc_ic_recharge;
        item.title = getString(R.string.txc_roster_student_info_info_menu_recharge);
        item.flag = 0;
        menuItems.add(item);

        if (AccountManager.getInstance().hasPermission(115L)) {
            MenuItem item1 = new MenuItem();
            item1.id = 2;
            item1.iconRes = R.drawable.txc_ic_menu_to_workmate;
            item1.title = getString(R.string.txc_roster_student_info_info_menu_toWorkmate);
            item1.flag = 0;
            menuItems.add(item1);
        }

        if (AccountManager.getInstance().hasPermission(115L)) {
            MenuItem item2 = new MenuItem();
            item2.id = 3;
            item2.iconRes = R.drawable.txc_ic_comment_edit;
            item2.title = getString(R.string.txc_roster_student_info_info_menu_edit);
            item2.flag = 0;
            menuItems.add(item2);
        }
        if (AccountManager.getInstance().hasPermission(113L)) {
            MenuItem item3 = new MenuItem();
            item3.id = 4;
            item3.iconRes = R.drawable.txc_ic_menu_to_delete;
            item3.title = getString(R.string.txc_roster_student_info_info_menu_delete);
            item3.flag = 0;
            menuItems.add(item3);

        }
        if (menuItems.size() != 0) {
            setMenuItems(menuItems, new MenuClickListener() {
                @Override
                public void onMenuClick(int position, Object flag) {
                    // The title bar hands over the item's position and then its id.
                    int id = (Integer) flag;
                    // Menu actions are ignored until the profile has loaded, because each one
                    // reads rosterInfo.
                    if (rosterInfo != null) {
                        if (id == 3) {
                            TXAddEditStudentActivity.launchEdit(TXStudentInfoActivity.this, studentId);
                        } else if (id == 0) {
                            ModuleFacade.showTextDialog(TXStudentInfoActivity.this, rosterInfo.name, rosterInfo.mobile, studentId);
                        } else if (id == 1) {
                            // Request code 1002 returns in onActivityResult, which reloads the
                            // student on RESULT_OK.
                            ModuleFacade.showDetailedDialog(TXStudentInfoActivity.this, rosterInfo.studentId, rosterInfo.name, rosterInfo.mobile, rosterInfo.avatarUrl, 1002);
                        } else if (id == 2) {
                            // The confirmation alert appears only until it has been confirmed once
                            // in this process; cancelling keeps it for next time.
                            if (workmateAlertShown) {
                                DialogBuilder.createDialog(TXStudentInfoActivity.this, "", getString(R.string.txc_student_toworkmate_alert_msg),
                                        getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(DialogBuilder dialog) {
                                                dialog.dismiss();
                                            }
                                        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(DialogBuilder dialog) {
                                                workmateAlertShown = false;
                                                dialog.dismiss();
                                                // Request code 1001 returns in onActivityResult,
                                                // which parses the chosen workmate and passes the
                                                // student to them.
                                                TXWorkmateActivity.start(TXStudentInfoActivity.this, TXCrmModelConst.AccountSource.STUDENT, -1L, 1001);
                                            }
                                        });
                            } else {
                                TXWorkmateActivity.start(TXStudentInfoActivity.this, TXCrmModelConst.AccountSource.STUDENT, -1L, 1001);
                            }
                        } else if (id == 4) {
                            DialogBuilder.createDialog(TXStudentInfoActivity.this, null, getString(R.string.crm_dialog_confirm_delete),
                                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                            LoadingDialog.show(TXStudentInfoActivity.this, getString(R.string.tx_loading));
                                            // On success, RESULT_OK is set, RosterItem index 3 is
                                            // posted with the current roster info, and the screen
                                            // finishes. If fromTodo is set, finish replaces that
                                            // result with one carrying the name and avatar.
                                            rosterService.updateRosterInfo(TXStudentInfoActivity.this, studentId, new ServiceCallback<TXBooleanDataModel>() {
                                                @Override
                                                public void onSuccess(ApiResult apiResult, TXBooleanDataModel responseData, Object curTag) {
                                                    // The response can arrive after the activity is
                                                    // gone, so the dialog and toast are only touched
                                                    // while isAlive reports true.
                                                    if (isAlive()) {
                                                        LoadingDialog.dismiss();
                                                        ToastHelper.showText(TXStudentInfoActivity.this, getString(R.string.txc_roster_student_info_info_delete_success));
                                                        setResult(Activity.RESULT_OK);
                                                        EventUtils.postEvent(new RosterItem(3, rosterInfo));
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onError(ApiError apiError, Object curTag) {
                                                    if (isAlive()) {
                                                        LoadingDialog.dismiss();
                                                        ToastHelper.showText(TXStudentInfoActivity.this, apiError.msg);
                                                    }
                                                }
                                            }, null);
                                        }
                                    });
                        }
                    }
                }
            });
            setRightIcon(R.drawable.tx_ic_title_more_action);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Updated on every resume, so the single-top check in the intent builders compares against
        // the most recently shown student.
        lastStudentId = studentId;
        if (needReload) {
            needReload = false;
            loadStudentData();
        }
    }

    /**
     * Only index 2 marks a reload. Indexes 3 and 4, which this class posts itself before
     * finishing, are ignored here.
     */
    public void onEventMainThread(RosterItem event) {
        if (event.index == 2) {
            needReload = true;
        }
    }

    public void onEventMainThread(CommentChangedEvent event) {
        // Both comment fragments must exist. parentMode true refreshes the timeline tab (position
        // 0), and false refreshes the growth tab (position 1).
        if (pagerAdapter != null && pagerAdapter.timelineFragment != null && pagerAdapter.growthFragment != null && event != null) {
            if (event.parentMode) {
                pagerAdapter.timelineFragment.onRefresh();
            } else {
                pagerAdapter.growthFragment.onRefresh();
            }
        }
    }

    public void onEventMainThread(ClassListRefreshEvent event) {
        needReload = true;
    }

    /**
     * The profile and statistics requests run independently, so either callback may come first. A
     * profile failure leaves the statistics untouched, and the reverse also holds.
     */
    private void loadStudentData() {
        rosterService.getStudentInfo(this, studentId, new ServiceCallback<TXStudentInfoDataModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXStudentInfoDataModel responseData, Object tag) {
                studentInfo = responseData;
                // Everything else on the screen reads the converted rosterInfo, so it is rebuilt
                // on every successful load before binding.
                rosterInfo = studentInfo.changeToMode();
                bindStudentInfo();
            }

            @Override
            public void onError(ApiError apiError, Object tag) {
                ToastHelper.showText(TXStudentInfoActivity.this, apiError.msg);
                // The error is shown by each fragment the adapter has instantiated; null fragments
                // are skipped.
                if (pagerAdapter.timelineFragment != null) {
                    pagerAdapter.timelineFragment.showError(TXStudentInfoActivity.this, apiError.code, apiError.msg);
                }
                if (pagerAdapter.growthFragment != null) {
                    pagerAdapter.growthFragment.showError(TXStudentInfoActivity.this, apiError.code, apiError.msg);
                }
                if (pagerAdapter.detailFragment != null) {
                    pagerAdapter.detailFragment.showError(TXStudentInfoActivity.this, apiError.code, apiError.msg);
                }
            }
        }, null);

        rosterService.getStudentStatistics(this, studentId, new DataCallbacks.ResultCallback<TXStudentStatisticsInfoDataModel>() {
            @Override
            public void onResult(ApiResult apiResult, final TXStudentStatisticsInfoDataModel statistics, Object curTag) {
                // Only code 0 counts as success; any other code shows the server message and
                // leaves the old statistics in place.
                if (apiResult.code == 0L) {
                    showStatistics(statistics);
                } else {
                    ToastHelper.showText(TXStudentInfoActivity.this, apiResult.msg);
                }
            }
        }, null);
    }

    /**
     * A null result does nothing. The class-count row becomes clickable only once statistics have
     * arrived, and it then opens the class list.
     */
    private void showStatistics(final TXStudentStatisticsInfoDataModel statistics) {
        if (statistics != null) {
            findViewById(R.id.txc_student_info_tv_class_layout).setOnClickListener(this);
            completeTipsView.setText(statistics.tipInfo);
            classView.setText(String.format(getString(R.string.txc_student_info_class), statistics.sumClasses));
            totalMoneyView.setText(String.format(getString(R.string.txc_roster_student_info_total_monet), statistics.totalMoney));

            remainTuitionView.setText(getString(R.string.txc_student_info_remain_tuition, statistics.remainTuition));

            if (!TextUtils.isEmpty(statistics.tipInfo)) {
                // The key is per student: for id 42 the prefix is followed by "42". The default
                // true shows the tips until ignoreView stores false for that student.
                if (CacheManager.getInstance().getBoolean("txc.cache.roster.complete.info.tips.key.v2" + String.valueOf(studentId), true)) {
                    completeTipsLayout.setVisibility(View.VISIBLE);
                } else {
                    completeTipsLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(statistics.tipInfoUrl)) {
                    // The link is attached only when the statistics carry a non-empty URL; tapping
                    // it opens that URL in the web view.
                    completeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TXWebViewFragment.launch(TXStudentInfoActivity.this, statistics.tipInfoUrl);
                        }
                    });
                }
            } else {
                completeTipsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until rosterInfo exists. It sets the avatar and title, derives each contact
     * button's state from the data and permissions, feeds the tracked fragments, and refreshes the
     * action buttons.
     */
    private void bindStudentInfo() {
        if (rosterInfo != null) {
            if (!TextUtils.isEmpty(rosterInfo.avatarUrl)) {
                ImageLoader.displayImage(rosterInfo.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
            }

            if (!TextUtils.isEmpty(rosterInfo.name)) {
                setTitle(rosterInfo.name);
            }

            // Calling is enabled only when at least one of the student or parent numbers is
            // present and permission 115 is held.
            if (TextUtils.isEmpty(rosterInfo.mobile) && TextUtils.isEmpty(rosterInfo.parentMobile)) {
                phoneView.setEnabled(false);
            } else if (AccountManager.getInstance().hasPermission(115L)) {
                phoneView.setEnabled(true);
            } else {
                phoneView.setEnabled(false);
            }
            if (AccountManager.getInstance().hasPermission(194L)) {
                accountView.setEnabled(true);
            } else {
                accountView.setEnabled(false);
            }

            // For admin roles the SMS button is always visible and enabled only with permission
            // 115. Other roles also need a stored rule model with a commonRule whose enableSendSMS
            // is true; without it the button is hidden.
            if (AccountManager.getInstance().isAdminRole()) {
                if (AccountManager.getInstance().hasPermission(115L)) {
                    smsView.setEnabled(true);
                    smsView.setVisibility(View.VISIBLE);
                } else {
                    smsView.setEnabled(false);
                    smsView.setVisibility(View.VISIBLE);
                }
            } else {
                TXRuleModel ruleModel = PrefManager.getInstance().getModel("key_TXRuleModel", TXRuleModel.class);
                if (ruleModel == null || ruleModel.commonRule == null || !ruleModel.enableSendSMS()) {
                    smsView.setEnabled(false);
                    smsView.setVisibility(View.GONE);
                } else {
                    if (AccountManager.getInstance().hasPermission(115L)) {
                        smsView.setEnabled(true);
                        smsView.setVisibility(View.VISIBLE);
                    } else {
                        smsView.setEnabled(false);
                        smsView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Chat is enabled only when the roster's chat flag is YES and permission 115 is held.
            if (rosterInfo.chat == TXCrmModelConst.ConsultChat.YES) {
                if (AccountManager.getInstance().hasPermission(115L)) {
                    weixinView.setEnabled(true);
                } else {
                    weixinView.setEnabled(false);
                }
            } else {
                weixinView.setEnabled(false);
            }

            //set field info
            if (pagerAdapter != null) {
                // The two comment fragments get the same arguments except the boolean before the
                // permission flag: false for the timeline tab and true for the growth tab.
                boolean hasEditPermission = AccountManager.getInstance().hasPermission(115L);
                if (pagerAdapter.timelineFragment != null) {
                    pagerAdapter.timelineFragment.initData(TXCrmModelConst.StudentType.ROSTER, studentInfo.studentId, rosterInfo.avatarUrl, rosterInfo.name, false, hasEditPermission);
                }
                if (pagerAdapter.growthFragment != null) {
                    pagerAdapter.growthFragment.initData(TXCrmModelConst.StudentType.ROSTER, studentInfo.studentId, rosterInfo.avatarUrl, rosterInfo.name, true, hasEditPermission);
                }
                if (pagerAdapter.detailFragment != null) {
                    pagerAdapter.detailFragment.setFieldData(studentInfo.sections, studentInfo.fields);
                }
            }

            // The action buttons are refreshed for the tab already selected, since onPageSelected
            // only fires on later tab changes.
            updateActionButtons(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including dismissing the tips, is ignored until the profile has loaded.
        if (rosterInfo != null) {
            if (v.getId() == R.id.txc_student_info_iv_phone) {
                CallDialHelper.startCallFlow(this, -1L, rosterInfo.studentId, rosterInfo.name, rosterInfo.mobile, rosterInfo.parentMobile);
            } else if (v.getId() == R.id.txc_student_info_iv_weixin) {
                // A positive consultUserId opens the chat directly. Otherwise a consulter is
                // registered from the student's weixin and name, and the chat opens with the
                // returned id, type and role.
                if (rosterInfo.consultUserId > 0) {
                    TXCMessageChatActivity.launchWithRole(this, rosterInfo.consultUserId, 1, 103);
                } else {
                    LoadingDialog.show(this, getString(R.string.tx_loading));
                    consulterService.registerConsulter(this, rosterInfo.weixin, rosterInfo.name, 0L, new ServiceCallback<TXCRegisterConsulterModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult, TXCRegisterConsulterModel responseData, Object tag) {
                            if (isAlive()) {
                                LoadingDialog.dismiss();
                                TXCMessageChatActivity.launchWithRole(TXStudentInfoActivity.this, responseData.consultUserId, responseData.userType, responseData.userRole);
                            }
                        }

                        @Override
                        public void onError(ApiError apiError, Object tag) {
                            if (isAlive()) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXStudentInfoActivity.this, apiError.msg);
                            }
                        }
                    });
                }
            } else if (v.getId() == R.id.txc_student_info_tv_class_layout) {
                TXClassListActivity.start(this, studentId);
            } else if (v.getId() == R.id.txc_student_info_iv_sms) {
                sendSmsTo(rosterInfo.mobile, rosterInfo.parentMobile);
            } else if (v == addTodoView) {
                TXCAddToDoActivity.startWithStudent(this, studentId, rosterInfo.name, rosterInfo.avatarUrl, TXCrmModelConst.StudentType.ROSTER);
            } else if (v == addCommentView) {
                // The callback is registered under the key that is then passed to the comment
                // screen. When invoked, it refreshes both comment tabs, provided both exist.
                EventDispatcher.getInstance().register("TTXStudentInfoActivity_AddComment", new EventDispatcher.Callback() {
                    @Override
                    public void onResult(String key, Object data) {
                        if (pagerAdapter.timelineFragment != null && pagerAdapter.growthFragment != null) {
                            pagerAdapter.growthFragment.onRefresh();
                            pagerAdapter.timelineFragment.onRefresh();
                        }
                    }
                });
                TXShowCommentActivityV2.start(this, studentId, rosterInfo.avatarUrl,
                        rosterInfo.name, null, "TTXStudentInfoActivity_AddComment", TXCrmModelConst.StudentType.ROSTER, false);
            } else if (v == addGrownView) {
                // Uses its own key and passes true as the last argument, unlike the comment
                // button, which passes false.
                EventDispatcher.getInstance().register("TXStudentInfoActivity_AddGrown", new EventDispatcher.Callback() {
                    @Override
                    public void onResult(String key, Object data) {
                        if (pagerAdapter.timelineFragment != null && pagerAdapter.growthFragment != null) {
                            pagerAdapter.growthFragment.onRefresh();
                            pagerAdapter.timelineFragment.onRefresh();
                        }
                    }
                });
                TXShowCommentActivityV2.start(this, studentId, rosterInfo.avatarUrl,
                        rosterInfo.name, null, "TXStudentInfoActivity_AddGrown", TXCrmModelConst.StudentType.ROSTER, true);
            } else if (v == accountView) {
                TXCStudentAccountActivity.launch(this, studentId, rosterInfo.name);
            } else if (v == ignoreView) {
                // Stores the dismissal for this student only, so the tips stay hidden on later
                // loads of the same id.
                CacheManager.getInstance().putBoolean("txc.cache.roster.complete.info.tips.key.v2" + String.valueOf(studentId), false);
                completeTipsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the number to use. With only the student's number or only the parent's, that number is
     * used directly. With both, a list dialog lets the user choose, where index 0 is the student
     * and 1 the parent. With neither, a toast is shown.
     */
    public void sendSmsTo(final String mobile, final String parentMobile) {
        if (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(parentMobile)) {
            PhoneDialer.dial(this, mobile, "");
        } else if (TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(parentMobile)) {
            PhoneDialer.dial(this, parentMobile, "");
        } else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(parentMobile)) {
            String[] items = new String[2];
            items[0] = String.format(getString(R.string.txc_third_student_mobile), mobile);
            items[1] = String.format(getString(R.string.txc_third_parent_mobile), parentMobile);
            DialogBuilder.showListDialog(this, getString(R.string.txc_sms_choose_mobile), items, new DialogBuilder.OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogBuilder dialog, int which) {
                    dialog.dismiss();
                    PhoneDialer.dial(TXStudentInfoActivity.this, which == 0 ? mobile : parentMobile, "");
                }
            });
        } else {
            ToastHelper.showResId(this, R.string.txc_have_not_add_student_mobile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // The picker returns the chosen workmate as JSON under "chooseId", and its
                // cascadeId is sent with studentId in the transfer request.
                String chooserId = data.getStringExtra("chooseId");
                TXWorkmateListDataModel.Data data1 = JsonUtils.fromJson(chooserId, TXWorkmateListDataModel.Data.class);
                LoadingDialog.show(this, getString(R.string.consult_progress_title));
                rosterService.getRosterDetail(this, studentId, data1.cascadeId, new DataCallbacks.ActionCallback() {
                    @Override
                    public void onResult(ApiResult apiResult, Object curTag) {
                        if (isAlive()) {
                            LoadingDialog.dismiss();
                            // On code 0, RosterItem index 4 is posted and the screen closes;
                            // otherwise the server message is shown and the screen stays open.
                            if (apiResult.code == 0L) {
                                ToastHelper.showResId(TXStudentInfoActivity.this, R.string.txc_student_passto_colleague);
                                EventUtils.postEvent(new RosterItem(4, null));
                                finish();
                            } else {
                                ToastHelper.showText(TXStudentInfoActivity.this, apiResult.msg);
                            }
                        }
                    }
                }, null);
            } else if (requestCode == 1002) {
                loadStudentData();
            }
        }
    }

    @Override
    public void finish() {
        // When opened from a to-do and the profile has loaded, this overrides any earlier result
        // with RESULT_OK plus the name and avatar. If the profile never loaded, the earlier
        // result, if any, is kept.
        if (fromTodo && rosterInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("result.todo.student.name", rosterInfo.name);
            intent.putExtra("result.todo.student.avatar", rosterInfo.avatarUrl);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish, so the to-do result is attached on this path too.
        finish();
    }

    /**
     * Keeps references to the three page fragments so the activity can feed and refresh them.
     * getItem creates each fragment lazily, and instantiateItem overwrites the reference with the
     * instance actually attached, which may be one restored from saved state without a getItem
     * call.
     */
    public class StudentInfoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private StudentCommentFragment timelineFragment;
        private StudentCommentFragment growthFragment;
        private CustomerFieldInfoFragment detailFragment;

        public StudentInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three pages; updateActionButtons and getPageTitle handle positions 0 to 2.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            BaseListFragment3 fragment = null;
            if (position == 0) {
                if (timelineFragment == null) {
                    timelineFragment = StudentCommentFragment.newInstance();
                }
                fragment = timelineFragment;
            } else if (position == 1) {
                if (growthFragment == null) {
                    growthFragment = StudentCommentFragment.newInstance();
                }
                fragment = growthFragment;
            } else if (position == 2) {
                if (detailFragment == null) {
                    detailFragment = CustomerFieldInfoFragment.newInstance();
                }
                fragment = detailFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a restored fragment instead of the one from getItem, so
            // the field is reassigned to keep later initData and onRefresh calls on the visible
            // instance.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                timelineFragment = (StudentCommentFragment) item;
            } else if (position == 1) {
                growthFragment = (StudentCommentFragment) item;
            } else if (position == 2) {
                detailFragment = (CustomerFieldInfoFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0, 1 and 2 map to the timeline, growth and detail titles; any other
            // position gets an empty title.
            return position == 0 ?
                    getString(R.string.consult_info_im_history) :
                    position == 1 ?
                            getString(R.string.txc_consult_info_grown) :
                            position == 2 ? getString(R.string.consult_info_info_detail) : "";
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bottom action buttons in step with the newly selected tab.
            updateActionButtons(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
