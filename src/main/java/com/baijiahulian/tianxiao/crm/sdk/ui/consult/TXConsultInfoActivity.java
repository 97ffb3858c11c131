/*
 * Displays one clue, identified by the consulter id in the launching intent, and offers actions
 * chosen by its clue type and the account's permissions. onCreate wires the header, the three-tab
 * pager and the menu items, then refreshData fetches the clue; its callback stores the model,
 * bindConsultInfo fills the header, buttons and toolbar menu, and the tab fragments receive their
 * data. consultInfo is read by nearly every handler and stays null until the first successful
 * load. Actions either call the consult service directly or open other screens whose results
 * return through onActivityResult by request code; several of them post a ConsultClueItem event
 * and then finish.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultConvertModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRuleModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWorkmateListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCAddToDoActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;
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
import unnamed.CommentChangedEvent;
import unnamed.ConsultClueItem;
import unnamed.CrmConsultService;
import unnamed.CustomerFieldInfoFragment;
import unnamed.DataServiceManager;
import unnamed.DialogBuilder;
import unnamed.EventDispatcher;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.PhoneDialer;
import unnamed.PrefManager;
import unnamed.ServiceCallback;
import unnamed.StudentCommentFragment;
import unnamed.TXDataService;
import unnamed.ToastHelper;

/**
 * 线索详情：校外线索详情、在途线索详情、无效线索详情
 */
public class TXConsultInfoActivity extends BaseActivity implements View.OnClickListener {

    private CommonImageView logoImage;          // 学生头像
    private RelativeLayout fromLayout;          // 线索来源布局
    private TextView fromText;                  // 线索来源
    private TextView daysText;                  // 剩余天数、领取天数
    private TextView followStatusText;          // 跟进状态
    private Button phoneButton;                 // 打电话按钮
    private RelativeLayout statusLayout;        // 跟踪状态布局
    private View addTodoView;                   // 添加待办
    private View addCommentView;                // 添加点评
    private View getClueView;                   // 申领线索
    private View addGrownView;                  // 添加成长点评
    private Button weixinButton;                // 微信聊天
    private Button smsButton;                   // 短信按钮

    // Pager
    private PagerSlidingTabStrip tabStrip = null;
    /**
     * Holds the three tabs in a fixed order, 0 history, 1 grown and 2 detail, and its current item
     * decides which bottom actions updateButtonsVisibility shows after each bind.
     */
    private UnScrollViewPager viewPager = null;
    /**
     * Serves the pages and also acts as the page change listener; the fragment fields it keeps are
     * read by refreshData, the CommentChangedEvent handler and the comment callbacks in onClick.
     */
    private ConsultPagerAdapter pagerAdapter;

    // Models
    private TXConsultInfoModel consultInfo; // 线索信息
    /**
     * The raw load result is kept beside consultInfo because refreshData reads its consulterId,
     * sections and fields, which the converted model does not supply.
     */
    private TXClueInfoDataModel clueInfoData;
    /**
     * Filled by loadIntentArgs from the extra "intent.consulterId", or 0 when the extra is absent;
     * every service call and every screen started from here is keyed by this value.
     */
    private long consulterId;

    // MenuItems
    private MenuItem editMenuItem;
    private MenuItem toRosterMenuItem;
    private MenuItem toWorkmateMenuItem;
    private MenuItem invalidMenuItem;
    private MenuItem freeMenuItem;
    private MenuItem deleteMenuItem;
    private MenuItem historyMenuItem;
    private MenuItem toValidMenuItem;

    // actionId
    private final int actionEdit = 0;
    /**
     * Together with actionEdit above, these ids are stored in each MenuItem.id and compared in
     * menuClickListener, so they must stay distinct from one another; they are not positions in
     * the menu.
     */
    private final int actionToRoster = 1;
    private final int actionToOthers = 3;
    private final int actionInvalid = 4;
    private final int actionFree = 5;
    private final int actionDelete = 6;
    private final int actionHistory = 7;
    private final int actionToValid = 8;

    private boolean fromTodo = false;

    /**
     * Every network request on this screen goes through this one service object, taken from
     * DataServiceManager when the instance is created.
     */
    private CrmConsultService consultService = DataServiceManager.getInstance().getTodoService();

    /**
     * Static, so it is shared by all instances in the process: onResume stores the id of the clue
     * last shown, and both start methods compare against it. Example: while clue 42 is on screen,
     * starting clue 42 again adds FLAG_ACTIVITY_SINGLE_TOP, while starting clue 43 does not.
     */
    private static long lastConsulterId = 0l;

    /**
     * Opens the screen for a clue id. When the id equals the last resumed one,
     * FLAG_ACTIVITY_SINGLE_TOP lets Android reuse an instance already at the top of the task; that
     * instance receives the intent in onNewIntent and reloads rather than a duplicate being
     * stacked.
     */
    public static void start(Context context, long consulterId) {
        Intent intent = new Intent(context, TXConsultInfoActivity.class);
        intent.putExtra("intent.consulterId", consulterId);
        if (lastConsulterId == consulterId)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long consulterId, int requestCode) {
        Intent intent = new Intent(activity, TXConsultInfoActivity.class);
        intent.putExtra("intent.consulterId", consulterId);
        intent.putExtra("intent.from.todo", true);
        if (lastConsulterId == consulterId)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.txc_activity_consult_info);
        return true;
    }

    @Override
    public boolean isActionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.txc_clue_toolbar);
        // The toolbar must be the support action bar before the title and menu are set on it later
        // by initTitleBar, bindConsultInfo and setToolbarTitle.
        setSupportActionBar(toolbar);

        // Extras are read before anything loads because refreshData at the end of onCreate sends
        // consulterId to the service.
        loadIntentArgs();

        initTitleBar();

        logoImage = (TXRoundImageView) findViewById(R.id.tx_clue_info_tv_logo);

        fromLayout = (RelativeLayout) findViewById(R.id.tx_clue_info_tv_from_layout);
        fromText = (TextView) findViewById(R.id.tx_clue_info_tv_from);

        daysText = (TextView) findViewById(R.id.tx_clue_info_tv_days);

        followStatusText = (TextView) findViewById(R.id.tx_clue_info_followStatus);

        statusLayout = (RelativeLayout) findViewById(R.id.tx_clue_info_status_layout);

        phoneButton = (Button) findViewById(R.id.tx_clue_info_iv_phone);
        phoneButton.setOnClickListener(this);
        // The contact buttons start disabled and bindConsultInfo enables them once the clue type,
        // phone numbers and permissions are known, so taps before the first load do nothing.
        phoneButton.setEnabled(false);
        smsButton = (Button) findViewById(R.id.txc_clue_info_iv_sms);
        smsButton.setOnClickListener(this);
        smsButton.setEnabled(false);
        weixinButton = (Button) findViewById(R.id.tx_clue_info_iv_weixin);
        weixinButton.setOnClickListener(this);
        weixinButton.setEnabled(false);
        addTodoView = findViewById(R.id.txc_clue_add_todo);
        addCommentView = findViewById(R.id.txc_clue_add_comment);
        getClueView = findViewById(R.id.txc_clue_get_clue);
        addGrownView = findViewById(R.id.txc_clue_add_grown);
        // The four bottom actions start hidden; updateButtonsVisibility reveals them per tab, and
        // only after consultInfo exists.
        addTodoView.setVisibility(View.GONE);
        addCommentView.setVisibility(View.GONE);
        getClueView.setVisibility(View.GONE);
        addGrownView.setVisibility(View.GONE);
        addTodoView.setOnClickListener(this);
        addCommentView.setOnClickListener(this);
        getClueView.setOnClickListener(this);
        addGrownView.setOnClickListener(this);


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.txc_clue_viewpager_indicator);
        viewPager = (UnScrollViewPager) findViewById(R.id.txc_clue_viewpager_vp);
        viewPager.setCanScroll(false);
        // A limit of 3 with only three pages keeps every fragment attached, so instantiateItem
        // fills all three adapter fields and refreshData can push data into tabs that have not
        // been shown yet.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new ConsultPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Page changes reach the adapter's onPageSelected, which re-runs updateButtonsVisibility
        // for the newly selected tab.
        tabStrip.setOnPageChangeListener(pagerAdapter);

        // The menu items must exist before refreshData, because its success callback hands them to
        // setMenuItems through bindConsultInfo.
        initMenuItems();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this clue as the one on screen, so a later start for the same id asks for
        // single-top reuse instead of a new instance.
        lastConsulterId = consulterId;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it loadIntentArgs would read
        // the old extras and reload the previous clue.
        setIntent(intent);
        loadIntentArgs();
        refreshData();
    }

    private void loadIntentArgs() {
        // The current field value is the default, so a new intent that lacks the extra keeps an
        // earlier true rather than resetting it.
        fromTodo = getIntent().getBooleanExtra("intent.from.todo", fromTodo);
        consulterId = getIntent().getLongExtra("intent.consulterId", 0);
    }

    /**
     * 更新按钮显示
     *
     * @param position 当前页：0-历史 1-成长 2-详情
     */
    private void updateButtonsVisibility(int position) {
        // Shows or hides the four bottom actions for the given tab and the current clue type.
        // Before the first load nothing is decided and the views keep their current state; a
        // position other than 0, 1 or 2 also changes nothing.
        if (consultInfo == null)
            return;

        switch (position) {
            case 0:
                // 待联系、其他在途、全部无分页
                if (consultInfo.consulterType == TXCrmModelConst.ClueType.Mime
                        || consultInfo.consulterType == TXCrmModelConst.ClueType.FollowWithout7Days
                        || consultInfo.consulterType == TXCrmModelConst.ClueType.Underling) {
                    if (AccountManager.getInstance().hasPermission(111L))
                        addTodoView.setVisibility(View.VISIBLE);
                    else
                        addTodoView.setVisibility(View.GONE);
                    if (AccountManager.getInstance().hasPermission(111L))
                        addCommentView.setVisibility(View.VISIBLE);
                    else
                        addCommentView.setVisibility(View.GONE);
                    getClueView.setVisibility(View.GONE);
                } else if (consultInfo.consulterType == TXCrmModelConst.ClueType.Public) {
                    addTodoView.setVisibility(View.GONE);
                    addCommentView.setVisibility(View.GONE);
                    // The claim action appears only when allowToPull is present and equals Yes; a
                    // null value is treated as not allowed.
                    if (consultInfo.allowToPull != null && consultInfo.allowToPull == TXCrmModelConst.GetClue.Yes)
                        getClueView.setVisibility(View.VISIBLE);
                    else
                        getClueView.setVisibility(View.GONE);
                } else if (consultInfo.consulterType == TXCrmModelConst.ClueType.Invalid) {
                    addTodoView.setVisibility(View.GONE);
                    addCommentView.setVisibility(View.GONE);
                    getClueView.setVisibility(View.GONE);
                }
                // The grown action belongs to tab 1 only, so tab 0 always hides it; for a type
                // outside the handled ones, the other three views keep whatever state they had.
                addGrownView.setVisibility(View.GONE);
                break;
            case 1:
                addTodoView.setVisibility(View.GONE);
                addCommentView.setVisibility(View.GONE);
                getClueView.setVisibility(View.GONE);
                // Tab 1 offers only the grown action, for the same three in-progress types and the
                // same permission 111 that refreshData uses for showGrown.
                if (consultInfo.consulterType == TXCrmModelConst.ClueType.Mime
                        || consultInfo.consulterType == TXCrmModelConst.ClueType.FollowWithout7Days
                        || consultInfo.consulterType == TXCrmModelConst.ClueType.Underling) {
                    if (AccountManager.getInstance().hasPermission(111L))
                        addGrownView.setVisibility(View.VISIBLE);
                    else
                        addGrownView.setVisibility(View.GONE);
                } else {
                    addGrownView.setVisibility(View.GONE);
                }
                break;
            case 2:
                // The detail tab has no bottom actions at all.
                addTodoView.setVisibility(View.GONE);
                addCommentView.setVisibility(View.GONE);
                getClueView.setVisibility(View.GONE);
                addGrownView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the eight menu items once, each with its action id, icon and title and flags 0;
     * bindConsultInfo later chooses which of them to show for the clue type and permissions.
     */
    private void initMenuItems() {
        editMenuItem = new MenuItem();
        editMenuItem.id = actionEdit;
        editMenuItem.iconRes = R.drawable.txc_ic_comment_edit;
        editMenuItem.title = getString(R.string.txc_clue_info_edit);
        editMenuItem.flags = 0;

        toRosterMenuItem = new MenuItem();
        toRosterMenuItem.id = actionToRoster;
        toRosterMenuItem.iconRes = R.drawable.txc_ic_menu_to_roster;
        toRosterMenuItem.title = getString(R.string.txc_clue_info_toRoster);
        toRosterMenuItem.flags = 0;

        toWorkmateMenuItem = new MenuItem();
        toWorkmateMenuItem.id = actionToOthers;
        toWorkmateMenuItem.iconRes = R.drawable.txc_ic_menu_to_workmate;
        toWorkmateMenuItem.title = getString(R.string.txc_clue_info_toOthers);
        toWorkmateMenuItem.flags = 0;

        invalidMenuItem = new MenuItem();
        invalidMenuItem.id = actionInvalid;
        invalidMenuItem.iconRes = R.drawable.txc_ic_menu_invalid_clue;
        invalidMenuItem.title = getString(R.string.txc_clue_info_invalidClue);
        invalidMenuItem.flags = 0;

        freeMenuItem = new MenuItem();
        freeMenuItem.id = actionFree;
        freeMenuItem.iconRes = R.drawable.txc_ic_menu_free_clue;
        freeMenuItem.title = getString(R.string.txc_clue_info_freeClue);
        freeMenuItem.flags = 0;

        deleteMenuItem = new MenuItem();
        deleteMenuItem.id = actionDelete;
        deleteMenuItem.iconRes = R.drawable.txc_ic_menu_to_delete;
        deleteMenuItem.title = getString(R.string.txc_clue_info_delete);
        deleteMenuItem.flags = 0;

        // 获取线索记录
        historyMenuItem = new MenuItem();
        historyMenuItem.id = actionHistory;
        historyMenuItem.iconRes = R.drawable.txc_ic_menu_get_history;
        historyMenuItem.title = getString(R.string.txc_clue_info_getHistory);
        historyMenuItem.flags = 0;

        // 转为待联系
        toValidMenuItem = new MenuItem();
        toValidMenuItem.id = actionToValid;
        toValidMenuItem.iconRes = R.drawable.txc_ic_menu_to_valid;
        toValidMenuItem.title = getString(R.string.txc_clue_info_toValid);
        toValidMenuItem.flags = 0;
    }

    /**
     * Handles the toolbar menu. Screens started from here with a request code report back through
     * onActivityResult: 6635 for the workmate transfer and 6634 for marking the clue invalid.
     */
    BaseActivity.MenuClickListener menuClickListener = new BaseActivity.MenuClickListener() {
        @Override
        public void onMenuClick(int position, Object data) {
            // The menu is built per clue type, so an item's place is not its action: data is its id.
            int actionId = (Integer) data;
            if (actionId == actionEdit) {
                // Editing opens the edit screen with only the clue id; no result is requested
                // here.
                TXAddEditClueActivity.startEdit(TXConsultInfoActivity.this, consulterId);
            } else if (actionId == actionToRoster) {
                // Converting the clue to a roster student: on success this screen opens the new
                // student record by the returned studentId and closes itself, so going back does
                // not return to the clue.
                LoadingDialog.show(TXConsultInfoActivity.this,
                        getString(R.string.consult_progress_title));
                consultService.loadConsultConvert(TXConsultInfoActivity.this, consulterId, new ServiceCallback<TXConsultConvertModel>() {
                    @Override
                    public void onSuccess(ApiResult apiResult, TXConsultConvertModel data, Object extra) {
                        // Each callback acts only while isActivityAlive() is true, so a reply that
                        // arrives after the screen has gone touches no dialog, toast or view.
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            ToastHelper.showResId(TXConsultInfoActivity.this,
                                    R.string.clue_to_student_success);
                            TXStudentInfoActivity.start(TXConsultInfoActivity.this, data.studentId);
                            finish();
                        }
                    }

                    @Override
                    public void onError(ApiError apiError, Object extra) {
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXConsultInfoActivity.this,
                                    apiError.msg);
                        }
                    }
                }, null);
            } else if (actionId == actionToOthers) {
                // The workmate picker answers under request code 6635; onActivityResult then sends
                // the chosen workmate's id together with this clue's id.
                TXWorkmateActivity.start(TXConsultInfoActivity.this, TXCrmModelConst.AccountSource.CLUE, consulterId, 6635);
            } else if (actionId == actionInvalid) {
                // Reads consultInfo directly; this item is only listed by bindConsultInfo after a
                // load, so the model exists when it is tapped. The screen answers under 6634,
                // which triggers a reload.
                TXInvalidClueActivity.start(TXConsultInfoActivity.this, consultInfo.consulterId.longValue(), consultInfo.studentName, consultInfo.avatarUrl, 6634);
            } else if (actionId == actionFree) {
                // Releasing the clue asks for confirmation first; the cancel button only closes
                // the dialog.
                DialogBuilder.createDialog(TXConsultInfoActivity.this, null,
                        getString(R.string.free_clue_confirm_msg), getString(R.string.tx_cancel),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                LoadingDialog.show(TXConsultInfoActivity.this,
                                        getString(R.string.consult_progress_title));
                                consultService.loadConsultExists(TXConsultInfoActivity.this, consulterId, new ServiceCallback<TXNullableDataModel>() {
                                    @Override
                                    public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object extra) {
                                        if (isActivityAlive()) {
                                            LoadingDialog.dismiss();
                                            ToastHelper.showResId(TXConsultInfoActivity.this,
                                                    R.string.free_clue_success);
                                            // Before closing, posts a ConsultClueItem with index
                                            // 2, the current model and type Mime; the handler
                                            // onEventMainThread on this class reloads on index 2.
                                            EventUtils.postEvent(new ConsultClueItem(2, consultInfo, TXCrmModelConst.ClueType.Mime));
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onError(ApiError apiError, Object extra) {
                                        if (isActivityAlive()) {
                                            LoadingDialog.dismiss();
                                            ToastHelper.showText(TXConsultInfoActivity.this,
                                                    apiError.msg);
                                        }
                                    }
                                }, null);
                            }
                        });
            } else if (actionId == actionDelete) {
                // Deleting also asks for confirmation; only the confirm button calls deleteClue.
                DialogBuilder.createDialog(TXConsultInfoActivity.this, null,
                        getString(R.string.txc_clue_info_delete_tip), getString(R.string.tx_cancel),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                deleteClue();
                            }
                        });
            } else if (actionId == actionHistory) {
                // The history screen is opened for a result under request code 6631.
                TXCClueGetHistoryActivity.startForResult(TXConsultInfoActivity.this, consulterId, 6631);
            }else if(actionId == actionToValid){
                LoadingDialog.show(TXConsultInfoActivity.this,
                        getString(R.string.consult_progress_title));
                // Turns an invalid clue back into a valid one, passing the flag true and an empty
                // string. On success the screen stays open and reloads, so bindConsultInfo
                // rebuilds the menu and header for the new type.
                consultService.updateConsultFlag(TXConsultInfoActivity.this,
                        consulterId, true, "", new ServiceCallback<TXNullableDataModel>() {
                            @Override
                            public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object extra) {
                                if (isActivityAlive()) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showResId(TXConsultInfoActivity.this,
                                            R.string.clue_to_valid);
                                    refreshData();
                                }
                            }

                            @Override
                            public void onError(ApiError apiError, Object extra) {
                                if (isActivityAlive()) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(TXConsultInfoActivity.this,
                                            apiError.msg);
                                }
                            }
                        }, null);
            }
        }
    };

    /**
     * Shows a loading dialog and sends the request for the current consulterId. On success it
     * toasts, posts a ConsultClueItem with index 3 and the current model, sets RESULT_OK and
     * closes; on error it only toasts the message and stays.
     */
    private void deleteClue(){
        LoadingDialog.show(this, getString(R.string.consult_progress_title));
        consultService.loadConsultInfo(this, consulterId,
                new ServiceCallback<TXNullableDataModel>() {
                    @Override
                    public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object extra) {
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXConsultInfoActivity.this, getString(R.string.txc_consult_info_delete_success));
                            EventUtils.postEvent(new ConsultClueItem(3, consultInfo, null));
                            // When fromTodo is set and the model is loaded, finish() replaces this
                            // plain result with one that also carries the student's name and
                            // avatar.
                            TXConsultInfoActivity.this.setResult(Activity.RESULT_OK);
                            TXConsultInfoActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(ApiError apiError, Object extra) {
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXConsultInfoActivity.this,
                                    apiError.msg);
                        }
                    }
                }, null);
    }

    /**
     * Only index 2 triggers a reload; index 3, which deleteClue posts, and any other value are
     * ignored here.
     */
    public void onEventMainThread(ConsultClueItem event) {
        if (event.index == 2)
            refreshData();
    }

    public void onEventMainThread(CommentChangedEvent event) {
        // Both comment fragments must exist; if either is missing, or the event is null, nothing
        // is refreshed.
        if (pagerAdapter == null || pagerAdapter.historyFragment == null || pagerAdapter.grownFragment == null || event == null)
            return;
        // isHistory picks which of the two comment lists reloads; the other keeps its current
        // content.
        if (event.isHistory)
            pagerAdapter.historyFragment.onRefresh();
        else
            pagerAdapter.grownFragment.onRefresh();
    }

    /**
     * Loads the clue by consulterId and is called on create, on a new intent, on index 2 events
     * and after some actions. On success it replaces both models, rebinds the header, buttons and
     * menu, and hands each existing fragment its data; on error every existing fragment shows the
     * error code and message.
     */
    public void refreshData() {
        consultService.loadClueInfo(this, consulterId, new ServiceCallback<TXClueInfoDataModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXClueInfoDataModel data, Object extra) {
                clueInfoData = data;
                // changeToMode turns the response into the model every other method reads; if it
                // returns null, bindConsultInfo returns early and the fragments are not fed.
                consultInfo = clueInfoData.changeToMode();
                bindConsultInfo();

                if (consultInfo != null && pagerAdapter != null) {
                    // Uses the same three types and permission 111 as the grown button. Example:
                    // an Underling clue with permission 111 gives true, while a Public or Invalid
                    // clue gives false.
                    boolean showGrown = consultInfo.consulterType == TXCrmModelConst.ClueType.Mime
                            || consultInfo.consulterType == TXCrmModelConst.ClueType.FollowWithout7Days
                            || consultInfo.consulterType == TXCrmModelConst.ClueType.Underling;
                    showGrown = showGrown && AccountManager.getInstance().hasPermission(111L);
                    // The two comment fragments receive the same id, avatar and name and differ
                    // only in the fifth argument: false for history and true for grown.
                    if (pagerAdapter.historyFragment != null)
                        pagerAdapter.historyFragment.initData(TXCrmModelConst.StudentType.CONSULT, clueInfoData.consulterId, consultInfo.avatarUrl,
                                consultInfo.studentName, false, showGrown);
                    if (pagerAdapter.grownFragment != null)
                        pagerAdapter.grownFragment.initData(TXCrmModelConst.StudentType.CONSULT, clueInfoData.consulterId, consultInfo.avatarUrl,
                                consultInfo.studentName, true, showGrown);
                    // The detail tab is built from the sections and fields of the raw result, not
                    // from consultInfo.
                    if (pagerAdapter.detailFragment != null)
                        pagerAdapter.detailFragment.setFieldData(clueInfoData.sections, clueInfoData.fields);
                }

            }

            @Override
            public void onError(ApiError apiError, Object extra) {
                ToastHelper.showText(TXConsultInfoActivity.this, apiError.msg);
                // The error is passed to every existing tab, in addition to the toast, so each one
                // shows the failure.
                if (pagerAdapter.historyFragment != null)
                    pagerAdapter.historyFragment.showError(TXConsultInfoActivity.this,
                            apiError.code, apiError.msg);
                if (pagerAdapter.grownFragment != null)
                    pagerAdapter.grownFragment.showError(TXConsultInfoActivity.this,
                            apiError.code, apiError.msg);
                if (pagerAdapter.detailFragment != null)
                    pagerAdapter.detailFragment.showError(TXConsultInfoActivity.this,
                            apiError.code, apiError.msg);
            }
        }, null);
    }

    /**
     * Draws the header, contact buttons and toolbar menu from consultInfo and returns at once
     * while it is null. The avatar is only set for a non-empty URL, so an empty one leaves the
     * image view unchanged.
     */
    public void bindConsultInfo() {
        if (consultInfo == null)
            return;
        if (!TextUtils.isEmpty(consultInfo.avatarUrl))
            ImageLoader.displayImage(consultInfo.avatarUrl, logoImage,
                    ImageOptionsFactory.studentHeadOptions());
        setToolbarTitle(consultInfo.studentName);

        // A missing source or status is formatted with an empty string, so the label from the
        // string resource still appears without a value.
        if (!TextUtils.isEmpty(consultInfo.consultSourceValue))
            fromText.setText(String.format(getString(R.string.txc_clue_info_from),
                    consultInfo.consultSourceValue));
        else
            fromText.setText(String.format(getString(R.string.txc_clue_info_from), ""));
        if (!TextUtils.isEmpty(consultInfo.consultStatusValue))
            followStatusText.setText(String.format(getString(R.string.txc_clue_info_followStatus),
                    consultInfo.consultStatusValue));
        else
            followStatusText.setText(String.format(getString(R.string.txc_clue_info_followStatus),
                    ""));

        // A null type is written back into the model as Public, so this bind and every later
        // updateButtonsVisibility call treat the clue as an outside clue.
        if (consultInfo.consulterType == null)
            consultInfo.consulterType = TXCrmModelConst.ClueType.Public;
        if (consultInfo.consulterType == TXCrmModelConst.ClueType.Mime
                || consultInfo.consulterType == TXCrmModelConst.ClueType.FollowWithout7Days
                || consultInfo.consulterType == TXCrmModelConst.ClueType.Underling) {
            // 待联系、其他在途、全部
            daysText.setVisibility(View.VISIBLE);

            // With permission 111 the source and status rows are tappable and carry a right arrow;
            // without it both rows are still shown, but their clicks and arrows are removed.
            if (AccountManager.getInstance().hasPermission(111L)) {
                fromLayout.setOnClickListener(this);
                fromText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tx_ic_arrow_right_white, 0);
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.setOnClickListener(this);
                followStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tx_ic_arrow_right_white, 0);
            } else {
                fromLayout.setOnClickListener(null);
                fromText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.setOnClickListener(null);
                followStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The days label is built from remainingDayNum through a format resource; this label
            // is visible only for the three in-progress types.
            daysText.setText(String.format(getString(R.string.txc_roster_student_info_remainingDayNum),
                    consultInfo.remainingDayNum));
            // The phone button needs at least one non-empty number and permission 111; otherwise
            // it stays disabled.
            if (!TextUtils.isEmpty(consultInfo.mobile) || !TextUtils.isEmpty(consultInfo.parentMobile)) {
                if (AccountManager.getInstance().hasPermission(111L))
                    phoneButton.setEnabled(true);
                else
                    phoneButton.setEnabled(false);
            } else
                phoneButton.setEnabled(false);
            // Admins always see the SMS button; other accounts see it only when the stored
            // TXRuleModel has a commonRule and enableSendSMS() is true. Either way it is enabled
            // only with permission 111. Example: a non-admin with no stored rule gets the button
            // hidden and disabled.
            if (AccountManager.getInstance().isAdminRole()) {
                if (AccountManager.getInstance().hasPermission(111L)) {
                    smsButton.setEnabled(true);
                    smsButton.setVisibility(View.VISIBLE);
                } else {
                    smsButton.setEnabled(false);
                    smsButton.setVisibility(View.VISIBLE);
                }
            } else {
                TXRuleModel rule = PrefManager.getInstance().getModel("key_TXRuleModel", TXRuleModel.class);
                if (rule != null && rule.commonRule != null && rule.enableSendSMS()) {
                    if (AccountManager.getInstance().hasPermission(111L)) {
                        smsButton.setEnabled(true);
                        smsButton.setVisibility(View.VISIBLE);
                    } else {
                        smsButton.setEnabled(false);
                        smsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    smsButton.setEnabled(false);
                    smsButton.setVisibility(View.GONE);
                }
            }
            // Chat is enabled only when the clue's chat value is YES and permission 111 is held.
            if (consultInfo.chat == TXCrmModelConst.ConsultChat.YES) {
                if (AccountManager.getInstance().hasPermission(111L))
                    weixinButton.setEnabled(true);
                else
                    weixinButton.setEnabled(false);
            } else {
                weixinButton.setEnabled(false);
            }
            // The menu is rebuilt on each bind. Example: a Mime clue, an account with 111 and 107,
            // and a stored rule with returnClue 0 give edit, to roster, to workmate, invalid, free
            // and delete, in that order.
            ArrayList<MenuItem> menuItems = new ArrayList<>();
            if (AccountManager.getInstance().hasPermission(111L)) {
                menuItems.add(editMenuItem);
                menuItems.add(toRosterMenuItem);
                menuItems.add(toWorkmateMenuItem);
                menuItems.add(invalidMenuItem);
                TXRuleModel rule = PrefManager.getInstance().getModel("key_TXRuleModel", TXRuleModel.class);
                // The free item needs a stored rule with saleClueRule present and returnClue equal
                // to 0; a missing rule hides it.
                if (rule != null && rule.saleClueRule != null && rule.saleClueRule.returnClue == 0)
                    menuItems.add(freeMenuItem);
            }
            if (AccountManager.getInstance().hasPermission(107L))
                menuItems.add(deleteMenuItem);
            setMenuItems(menuItems, menuClickListener);
            setMenuIcon(R.drawable.tx_ic_title_more_action);
        } else if (consultInfo.consulterType == TXCrmModelConst.ClueType.Public) {
            // 校外线索
            daysText.setVisibility(View.GONE);
            // Outside clues lose the source click and arrow, the status row, the phone and chat
            // buttons.
            fromLayout.setOnClickListener(null);
            fromText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            statusLayout.setVisibility(View.GONE);
            phoneButton.setEnabled(false);
            weixinButton.setEnabled(false);

            // SMS is never enabled for an outside clue; only its visibility follows the admin role
            // and the stored rule, as in the first branch.
            if (AccountManager.getInstance().isAdminRole()) {
                smsButton.setEnabled(false);
                smsButton.setVisibility(View.VISIBLE);
            } else {
                TXRuleModel rule = PrefManager.getInstance().getModel("key_TXRuleModel", TXRuleModel.class);
                if (rule != null && rule.commonRule != null && rule.enableSendSMS()) {
                    smsButton.setEnabled(false);
                    smsButton.setVisibility(View.VISIBLE);
                } else {
                    smsButton.setEnabled(false);
                    smsButton.setVisibility(View.GONE);
                }
            }

            ArrayList<MenuItem> menuItems = new ArrayList<>();
            // The claim history item is always offered here; delete additionally requires
            // permission 107.
            menuItems.add(historyMenuItem);
            if (AccountManager.getInstance().hasPermission(107L))
                menuItems.add(deleteMenuItem);
            setMenuItems(menuItems, menuClickListener);
            setMenuIcon(R.drawable.tx_ic_title_more_action);
        }else if(consultInfo.consulterType == TXCrmModelConst.ClueType.Invalid){
            // 无效线索
            daysText.setVisibility(View.GONE);
            // Invalid clues get the same header state as outside clues.
            fromLayout.setOnClickListener(null);
            fromText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            statusLayout.setVisibility(View.GONE);
            phoneButton.setEnabled(false);
            weixinButton.setEnabled(false);

            if (AccountManager.getInstance().isAdminRole()) {
                smsButton.setEnabled(false);
                smsButton.setVisibility(View.VISIBLE);
            } else {
                TXRuleModel rule = PrefManager.getInstance().getModel("key_TXRuleModel", TXRuleModel.class);
                if (rule != null && rule.commonRule != null && rule.enableSendSMS()) {
                    smsButton.setEnabled(false);
                    smsButton.setVisibility(View.VISIBLE);
                } else {
                    smsButton.setEnabled(false);
                    smsButton.setVisibility(View.GONE);
                }
            }

            ArrayList<MenuItem> menuItems = new ArrayList<>();
            // Delete needs permission 107 and back-to-valid needs 110; with neither permission an
            // empty list is passed to setMenuItems.
            if (AccountManager.getInstance().hasPermission(107L))
                menuItems.add(deleteMenuItem);
            if(AccountManager.getInstance().hasPermission(110L))
                menuItems.add(toValidMenuItem);
            setMenuItems(menuItems, menuClickListener);
            setMenuIcon(R.drawable.tx_ic_title_more_action);
        }
        // The type may have changed since the last bind, for example after claiming, so the bottom
        // actions are resynced for the tab currently shown.
        updateButtonsVisibility(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first load are ignored, since every branch below reads consultInfo.
        if (consultInfo == null)
            return;

        if (v.getId() == R.id.tx_clue_info_iv_phone) {
            // The call flow receives both numbers, the clue's id from the model and -1L as the
            // second id.
            CallDialHelper.startCallFlow(this, consultInfo.consulterId.longValue(), -1L,
                    consultInfo.studentName, consultInfo.mobile, consultInfo.parentMobile);
        } else if (v.getId() == R.id.tx_clue_info_iv_weixin) {
            TXCMessageChatActivity.launchWithRole(this, consulterId, 1, 102);
        } else if (v.getId() == R.id.tx_clue_info_tv_from_layout) {
            // Passes the current source id; the chosen source comes back under 6632 and is saved
            // in onActivityResult.
            TXCClueFromActivity.startForResult(this, consultInfo.consultSourceId, 6632);
        } else if (v.getId() == R.id.tx_clue_info_status_layout) {
            // Passes the current status id; the chosen status comes back under 6633.
            TXFollowStatusActivity.start(this, consultInfo.consultStatusId, 6633);
        } else if (v == addTodoView) {
            TXCAddToDoActivity.startWithStudent(this, consultInfo.consulterId.longValue(), consultInfo.studentName,
                    consultInfo.avatarUrl, TXCrmModelConst.StudentType.CONSULT);
        } else if (v == getClueView) {
            LoadingDialog.show(this, getString(R.string.consult_progress_title));
            // Claiming the clue: on success the local type is set to Mime and refreshData reloads,
            // which then replaces consultInfo with the server's data and rebuilds the whole
            // screen. An error is shown in a dialog that needs confirming, not in a toast.
            consultService.loadConsultAttr(this, consulterId, new ServiceCallback<TXNullableDataModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object extra) {
                    if (isActivityAlive()) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(TXConsultInfoActivity.this, getString(R.string.clue_get_history_pull_success));
                        consultInfo.consulterType = TXCrmModelConst.ClueType.Mime;
                        refreshData();
                    }
                }

                @Override
                public void onError(ApiError apiError, Object extra) {
                    if (isActivityAlive()) {
                        LoadingDialog.dismiss();
                        DialogBuilder.showSimpleDialog(TXConsultInfoActivity.this, null, apiError.msg, getString(R.string.tx_confirm),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            }, null);
        } else if (v == addCommentView) {
            // A callback is registered under a key string, and the same key is passed to the
            // comment screen so it can report back; the callback reloads both comment tabs, but
            // only when both fragments exist.
            EventDispatcher.getInstance().register("TXConsultInfoActivity_AddComment", new EventDispatcher.Callback() {
                @Override
                public void onResult(String s, Object o) {
                    if (pagerAdapter.historyFragment != null && pagerAdapter.grownFragment != null) {
                        pagerAdapter.grownFragment.onRefresh();
                        pagerAdapter.historyFragment.onRefresh();
                    }
                }
            });
            // The last argument is false here and true for the grown action, which is the only
            // difference between the two launches besides the key.
            TXShowCommentActivityV2.start(this, consultInfo.consulterId.longValue(), consultInfo.avatarUrl, consultInfo.studentName,
                    null, "TXConsultInfoActivity_AddComment", TXCrmModelConst.StudentType.CONSULT, false);
        } else if (v == addGrownView) {
            // Same flow as the comment action, with its own key and the grown flag set to true.
            EventDispatcher.getInstance().register("TXConsultInfoActivity_AddGrown", new EventDispatcher.Callback() {
                @Override
                public void onResult(String s, Object o) {
                    if (pagerAdapter.historyFragment != null && pagerAdapter.grownFragment != null) {
                        pagerAdapter.grownFragment.onRefresh();
                        pagerAdapter.historyFragment.onRefresh();
                    }
                }
            });
            TXShowCommentActivityV2.start(this, consultInfo.consulterId.longValue(), consultInfo.avatarUrl, consultInfo.studentName,
                    null, "TXConsultInfoActivity_AddGrown", TXCrmModelConst.StudentType.CONSULT, true);
        }else if(v == smsButton){
            // Despite its name, dialMobile sends an SMS to whichever of the two numbers is
            // available.
            dialMobile(consultInfo.mobile,consultInfo.parentMobile);
        }
    }


    /**
     * 发送短信，两个号码都有时让用户选择
     *
     * @param studentPhone
     * @param parentPhone
     */
    public void dialMobile(final String studentPhone, final String parentPhone) {

        // Picks the SMS target from the two numbers. Examples: student "138" and an empty parent
        // number sends to the student at once; an empty student number and a parent number sends
        // to the parent; with both present a list asks which one; with neither a toast is shown.
        if (!TextUtils.isEmpty(studentPhone) && TextUtils.isEmpty(parentPhone)) {
            PhoneDialer.sendSms(this, studentPhone, "");

        } else if (TextUtils.isEmpty(studentPhone) && !TextUtils.isEmpty(parentPhone)) {
            PhoneDialer.sendSms(this, parentPhone, "");

        } else if (!TextUtils.isEmpty(studentPhone) && !TextUtils.isEmpty(parentPhone)) {
            String[] items = {
                    String.format(getString(R.string.txc_third_student_mobile), studentPhone),
                    String.format(getString(R.string.txc_third_parent_mobile), parentPhone)
            };

            DialogBuilder.showListDialog(this,
                    getString(R.string.txc_sms_choose_mobile), items,
                    new DialogBuilder.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(DialogBuilder simpleListDialog, int which) {
                            simpleListDialog.dismiss();
                            // Row 0 of the list is the student's number, and any other row selects
                            // the parent's number.
                            PhoneDialer.sendSms(TXConsultInfoActivity.this,
                                    0 == which ? studentPhone : parentPhone, "");
                        }
                    });
        } else {
            // Neither number exists, so only a hint is shown and no SMS is started.
            ToastHelper.showResId(this, R.string.txc_have_not_add_student_mobile);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK; cancelled results, and request codes without a branch
        // such as 6631, change nothing.
        if (resultCode == RESULT_OK && requestCode == 6632) {
            // The source picker returns the chosen "id", with -1 when it is missing, and its
            // display "value".
            final long sourceId = data.getLongExtra("id", -1);
            final String sourceValue = data.getStringExtra("value");
            LoadingDialog.show(this, getString(R.string.consult_progress_title));
            consultService.loadConsultTrace(this, consulterId, sourceId, new TXDataService.ResultCallback() {
                @Override
                public void onResult(ApiResult result, Object extra) {
                    if (isActivityAlive()) {
                        LoadingDialog.dismiss();
                        // This callback reports through result.code: 0 means success, and only the
                        // source fields and label are updated locally, without a reload; any other
                        // code shows the message and keeps the old source.
                        if (result.code == 0) {
                            if (consultInfo != null) {
                                consultInfo.consultSourceId = sourceId;
                                consultInfo.consultSourceValue = sourceValue;
                                fromText.setText(String.format(getString(R.string.txc_clue_info_from),
                                        consultInfo.consultSourceValue));
                            }
                        } else {
                            ToastHelper.showText(TXConsultInfoActivity.this, result.msg);
                        }
                    }
                }
            }, null);
        } else if (resultCode == RESULT_OK && requestCode == 6633) {
            // The extra keys "follewStatus" and "follewStatusMsg" must match those the status
            // screen writes; a missing status gives -1.
            final int follewStatus = data.getIntExtra("follewStatus", -1);
            final String follewStatusMsg = data.getStringExtra("follewStatusMsg");
            LoadingDialog.show(TXConsultInfoActivity.this,
                    getString(R.string.consult_progress_title));
            consultService.loadConsultByType(TXConsultInfoActivity.this, consulterId, follewStatus, new ServiceCallback<TXNullableDataModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object extra) {
                    if (isActivityAlive()) {
                        LoadingDialog.dismiss();
                        // On success only the status fields and label are updated locally; the
                        // rest of the screen is not reloaded.
                        if (consultInfo != null) {
                            consultInfo.consultStatusId = follewStatus;
                            consultInfo.consultStatusValue = follewStatusMsg;
                            followStatusText.setText(String.format(getString(R.string.txc_clue_info_followStatus),
                                    consultInfo.consultStatusValue));
                        }

                    }
                }

                @Override
                public void onError(ApiError apiError, Object extra) {
                    if (isActivityAlive()) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(TXConsultInfoActivity.this,
                                apiError.msg);
                    }
                }
            }, null);
        } else if (resultCode == RESULT_OK && requestCode == 6634) {
            // The invalid screen succeeded, so the clue is reloaded and bindConsultInfo switches
            // to the menu and header for its new type.
            if (consultInfo != null)
                refreshData();
        } else if (resultCode == RESULT_OK && requestCode == 6635) {
            // The workmate picker returns its choice as JSON under "chooseId"; its cascadeId is
            // sent with the clue id, and on success the screen posts a ConsultClueItem with index
            // 2 and closes.
            TXWorkmateListDataModel.Data workmate = JsonUtils.fromJson(
                    data.getStringExtra("chooseId"), TXWorkmateListDataModel.Data.class);
            LoadingDialog.show(TXConsultInfoActivity.this,
                    getString(R.string.consult_progress_title));
            consultService.loadConsultByTwoIds(TXConsultInfoActivity.this,
                    consulterId, workmate.cascadeId, new ServiceCallback<TXNullableDataModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object extra) {
                            if (isActivityAlive()) {
                                LoadingDialog.dismiss();
                                ToastHelper.showResId(TXConsultInfoActivity.this,
                                        R.string.clue_passto_success);
                                EventUtils.postEvent(new ConsultClueItem(2, consultInfo, null));
                                finish();
                            }
                        }

                        @Override
                        public void onError(ApiError apiError, Object extra) {
                            if (isActivityAlive()) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXConsultInfoActivity.this,
                                        apiError.msg);
                            }
                        }
                    }, null);
        }
    }

    @Override
    public void finish() {
        if (fromTodo && consultInfo != null) {
            Intent data = new Intent();
            data.putExtra("result.todo.student.name", consultInfo.studentName);
            data.putExtra("result.todo.student.avatar", consultInfo.avatarUrl);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Serves the three tabs and also listens for page changes to update the bottom actions. The
     * fragment fields are filled by instantiateItem, also with the fragments that
     * FragmentStatePagerAdapter restores from saved state without calling getItem.
     */
    public class ConsultPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Set by getItem when a fragment is first created and again by instantiateItem, so they
         * point to the attached instances.
         */
        private StudentCommentFragment historyFragment;
        private StudentCommentFragment grownFragment;
        private CustomerFieldInfoFragment detailFragment;

        public ConsultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three tabs, matching the positions used by updateButtonsVisibility and
            // getPageTitle.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each fragment only once and reuses the cached one afterwards; a position
            // outside 0 to 2 returns null.
            BaseListFragment3 fragment = null;
            if (position == 0) {
                if (historyFragment == null)
                    historyFragment = StudentCommentFragment.newInstance();
                fragment = historyFragment;
            } else if (position == 1) {
                if (grownFragment == null)
                    grownFragment = StudentCommentFragment.newInstance();
                fragment = grownFragment;
            } else if (position == 2) {
                if (detailFragment == null)
                    detailFragment = CustomerFieldInfoFragment.newInstance();
                fragment = detailFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either an existing fragment, one restored from saved state, or a new
            // one from getItem; storing it here keeps the fields on the instance actually
            // attached.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                historyFragment = (StudentCommentFragment) item;
            } else if (position == 1) {
                grownFragment = (StudentCommentFragment) item;
            } else if (position == 2) {
                detailFragment = (CustomerFieldInfoFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the tab order, and a position outside the three tabs gets an empty
            // title.
            return position == 0 ? getString(R.string.consult_info_im_history) :
                    position == 1 ? getString(R.string.txc_consult_info_grown) :
                            position == 2 ? getString(R.string.consult_info_info_detail) : "";
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bottom actions in step with the selected tab, for the current clue type.
            updateButtonsVisibility(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
