/*
 * Builds the work screen: a collapsing app bar with a title and large and small shortcut icons,
 * above a grid that WorkAdapter fills with a header row, the user's apps and ads. Views and the
 * adapter are created in onCreateView, and onActivityCreated then starts the fetches through
 * dataManager and re-applies any cached models. Each fetch callback stores its model and pushes it
 * into the adapter, and the adapter's data-change callback re-checks whether the header may
 * scroll. Event-bus events, registered in onCreateView and dropped in onDestroy, trigger
 * refreshes, and an app-bar offset listener crossfades the large and small icon sets.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.activity.work.TXMainAllAppActivity;
import com.baijiahulian.tianxiao.model.TXMainAllAppModel;
import com.baijiahulian.tianxiao.model.TXMainMyAppResultModel;
import com.baijiahulian.tianxiao.model.TXMainWorkAdResultModel;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;
import com.baijiahulian.tianxiao.model.TXMainWorkVpModel;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.uikit.TXCoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends CallbackBaseFragment implements PopupMenuManager.PopupMenuAdapter.OnItemClickListener, View.OnClickListener, OnItemClickListener2, WorkAdapter.AdClickListener, WorkAdapter.DataChangeListener, WorkAdapter.RetryListener, WorkAdapter.ShortcutClickListener {

    /**
     * Taken from the shared DataServiceManager when the fragment is constructed, and released in
     * onDestroy.
     */
    private MainAppDataService dataManager = DataServiceManager.getInstance().getManager();

    private PopupMenuManager popupHelper;

    private View titleLayout1, titleLayout2, experienceLayout;
    private ImageView teacherIcon, studentIcon, clueIcon, classIcon, addIcon, campusSwitch;
    private ImageView smallStudentIcon, smallTeacherIcon, smallClueIcon, smallClassIcon, smallAddIcon;
    private TextView teacherText, studentText, clueText, classText, titleText, togetherUseText, helpText;

    /**
     * Last value given to setPeopleCount, kept so updateVisibility can redraw the
     * experience-account line.
     */
    private int peopleCount;
    private TXCoordinatorLayout contentLayout;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private WorkAdapter workAdapter;

    private GridLayoutManager gridLayoutManager;

    /**
     * Vertical delta of the latest onScrolled call; the idle handler acts only when it is
     * non-zero.
     */
    private int scrollOffset;

    private View clueLayout;
    private View studentLayout;
    private View teacherLayout;
    private View classLayout;

    /**
     * Latest responses; myAppResult and allAppModel stay null until their fetch succeeds, and
     * updateAppList treats non-null as success.
     */
    private TXMainWorkVpModel workVpModel;
    private TXMainMyAppResultModel myAppResult;
    private TXMainAllAppModel allAppModel;
    /**
     * Each flag turns true once its fetch has returned, whether or not it succeeded. A retry
     * clears the flag of each list it refetches, so they tell updateAppList that both calls have answered.
     */
    private boolean myAppLoaded, allAppLoaded;
    private TXMainWorkAdResultModel workAdModel;

    public static WorkFragment newInstance() {
        return new WorkFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_fragment_main_work, container, false);
        EventUtils.registerEvent(this);
        initViews(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData starts the fetches; refreshData then applies whatever is already cached, which
        // on a first run leaves the app slot in its loading state.
        initData();
        refreshData();
    }

    private void initViews(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolBar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        titleLayout1 = view.findViewById(R.id.title1);
        titleLayout2 = view.findViewById(R.id.title2);

        experienceLayout = view.findViewById(R.id.ll_experience);
        togetherUseText = (TextView) view.findViewById(R.id.tv_together_use);
        helpText = (TextView) view.findViewById(R.id.tv_help);

        clueIcon = (ImageView) view.findViewById(R.id.iv_clue);
        studentIcon = (ImageView) view.findViewById(R.id.iv_student);
        teacherIcon = (ImageView) view.findViewById(R.id.iv_teacher);
        classIcon = (ImageView) view.findViewById(R.id.iv_class);
        addIcon = (ImageView) view.findViewById(R.id.iv_add);
        campusSwitch = (ImageView) view.findViewById(R.id.iv_campus_switch);

        clueText = (TextView) view.findViewById(R.id.tv_clue);
        studentText = (TextView) view.findViewById(R.id.tv_student);
        teacherText = (TextView) view.findViewById(R.id.tv_teacher);
        classText = (TextView) view.findViewById(R.id.tv_class);

        smallClueIcon = (ImageView) view.findViewById(R.id.iv_small_clue);
        smallStudentIcon = (ImageView) view.findViewById(R.id.iv_small_student);
        smallTeacherIcon = (ImageView) view.findViewById(R.id.iv_small_teacher);
        smallClassIcon = (ImageView) view.findViewById(R.id.iv_small_class);
        smallAddIcon = (ImageView) view.findViewById(R.id.iv_small_add);

        titleText = (TextView) view.findViewById(R.id.tv_title);

        contentLayout = (TXCoordinatorLayout) view.findViewById(R.id.cl_content);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        clueLayout = view.findViewById(R.id.ll_clue);
        studentLayout = view.findViewById(R.id.ll_students);
        teacherLayout = view.findViewById(R.id.ll_teacher);
        classLayout = view.findViewById(R.id.ll_classroom);

        popupHelper = new PopupMenuManager(getContext());

        setupAppBarListener();
        setupRecycler(view);
    }

    private void bindClickListeners() {
        campusSwitch.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        helpText.setOnClickListener(this);
        clueLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        smallClueIcon.setOnClickListener(this);
        smallStudentIcon.setOnClickListener(this);
        smallTeacherIcon.setOnClickListener(this);
        smallClassIcon.setOnClickListener(this);
        smallAddIcon.setOnClickListener(this);
    }

    private void initData() {
        // Converts 6dp to pixels; the popup is positioned with the negated value.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        popupHelper.setItemsWithOffset(buildPopupMenuItems(), this, -offset);
        updateVisibility();
        reloadApps();
        loadAd();
    }

    /**
     * Rebuilds the popup menu and the visibility from current permissions and re-applies cached
     * models, without fetching again.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshData();
    }

    public void onEventMainThread(TitleChangeEvent event) {
        titleText.setText(AccountManager.getInstance().getShortName());
    }

    private void refreshData() {
        popupHelper.updateItems(buildPopupMenuItems());
        updateVisibility();
        updateWorkVp();
        updateAppList();
        updateAd();
    }

    @Override
    public void onRetry() {
        // Only a list that has not yet succeeded is fetched again. Its loaded flag is cleared
        // first, so updateAppList waits for the new answer instead of reporting the error again
        // straight away.
        workAdapter.resetLoading();
        if (myAppResult == null) {
            myAppLoaded = false;
            loadMyApps();
        }
        if (allAppModel == null) {
            allAppLoaded = false;
            loadAllApps();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header figures are fetched again on every resume, and onDataChanged re-checks
        // scrolling for the current layout.
        loadWorkVp();
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        // Posting runs the check later on the main thread instead of inside the adapter update, so
        // it reads the heights after the current call has returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateScrollState();
            }
        });
    }

    private void updateScrollState() {
        // The header may scroll only when the app bar and the list together are taller than their
        // container. For example, a 1000px container with a 300px bar and a 600px list gives 900,
        // which is not above 1000, so header touch scrolling is turned off and the bar is expanded
        // at once without animation.
        int parentHeight = contentLayout.getHeight();
        boolean scrollable = appBarLayout.getHeight() + recyclerView.getHeight() > parentHeight;
        contentLayout.setHeaderAreaTouchScroll(scrollable);
        if (!scrollable) {
            appBarLayout.setExpanded(true, false);
        }
    }

    public void onEventMainThread(AppsChangedEvent event) {
        // The selection is rebuilt from dataManager and shown as a finished list, which replaces
        // any loading or error row.
        workAdapter.setAppList(dataManager.refreshAllAppsSelection().mMineList, false);
    }

    private List<TXPopupMenuModel> buildPopupMenuItems() {
        // The three resource arrays are parallel: index i of each describes one menu entry, and
        // the loop length comes from the types array.
        final String[] contents = getResources().getStringArray(R.array.tx_work_popup_menu_content);
        final TypedArray imgIds = getResources().obtainTypedArray(R.array.tx_work_popup_menu_avatar);
        final int[] types = getResources().getIntArray(R.array.tx_work_popup_menu_type);

        final int length = types.length;
        final List<TXPopupMenuModel> list = new ArrayList<>(length);

        for (int i = 0; i < length; i++) {
            // types 0, 1, 3 and 4 need a permission, all others are always shown
            if ((types[i] != 0 || AccountManager.getInstance().hasPermission(148L))
                    && (types[i] != 1 || AccountManager.getInstance().hasPermission(115L))
                    && (types[i] != 3 || AccountManager.getInstance().hasPermission(134L))
                    && (types[i] != 4 || AccountManager.getInstance().hasPermission(154L))) {
                // getResourceId falls back to -1 when an entry has no image.
                list.add(new TXPopupMenuModel(types[i], imgIds.getResourceId(i, -1), contents[i]));
            }
        }
        // The TypedArray is recycled once all entries have been read, and it must not be read
        // after this line.
        imgIds.recycle();

        return list;
    }

    private void updateVisibility() {
        // Re-applies the stored people count so the experience-account line follows the current
        // account.
        setPeopleCount(peopleCount);
        // Each of these permissions toggles a large shortcut and its small counterpart together,
        // so the expanded and collapsed bars offer the same shortcuts; the student shortcut is not
        // gated here.
        if (AccountManager.getInstance().hasPermission(138L)) {
            clueLayout.setVisibility(View.VISIBLE);
            smallClueIcon.setVisibility(View.VISIBLE);
        } else {
            clueLayout.setVisibility(View.GONE);
            smallClueIcon.setVisibility(View.GONE);
        }
        if (AccountManager.getInstance().hasPermission(118L)) {
            classLayout.setVisibility(View.VISIBLE);
            smallClassIcon.setVisibility(View.VISIBLE);
        } else {
            classLayout.setVisibility(View.GONE);
            smallClassIcon.setVisibility(View.GONE);
        }
        if (AccountManager.getInstance().hasPermission(117L)) {
            teacherLayout.setVisibility(View.VISIBLE);
            smallTeacherIcon.setVisibility(View.VISIBLE);
        } else {
            teacherLayout.setVisibility(View.GONE);
            smallTeacherIcon.setVisibility(View.GONE);
        }
        updateCampusSwitch();
    }

    public void updateCampusSwitch() {
        // The switch is made visible when the account exists and has showCampusSwitch set;
        // otherwise its visibility is left as it is.
        TXUserAccountDataModel accountDataModel = AccountManager.getInstance().getUserAccount();
        if (accountDataModel != null && accountDataModel.showCampusSwitch) {
            campusSwitch.setVisibility(View.VISIBLE);
        }
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
        // The count is stored even while the fragment is detached, because getString needs an
        // attached fragment; the views pick it up on a later call made while attached.
        if (isAdded()) {
            if (AccountManager.getInstance().isExperienceAccount()) {
                // The formatted count fills the string resource's placeholder, and the help text
                // is underlined across its full length.
                togetherUseText.setText(String.format(getString(R.string.tx_main_experience_account_x_people_together_use), peopleCount));
                String help = getString(R.string.tx_main_work_use_help);
                SpannableString spannableString = new SpannableString(help);
                final UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableString.setSpan(underlineSpan, 0, help.length(), 0);
                helpText.setText(spannableString);
                experienceLayout.setVisibility(View.VISIBLE);
            } else {
                experienceLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadWorkVp() {
        // Fetched only with permission 102, matching updateWorkVp, which removes the header row
        // without it.
        if (AccountManager.getInstance().hasPermission(102L)) {
            dataManager.fetchWorkVp(this, new TXDataService.ModelCallback<TXMainWorkVpModel>() {
                @Override
                public void onResult(ApiError error, TXMainWorkVpModel model, Object extra) {
                    // An error code of 0 counts as success. On failure the previous model is kept,
                    // and the header is still refreshed.
                    if (0L == error.code) {
                        workVpModel = model;
                    }
                    updateWorkVp();
                }
            });
        }
    }

    private void updateWorkVp() {
        if (AccountManager.getInstance().hasPermission(102L)) {
            // workVpModel may still be null here; the adapter then keeps the model it already has
            // and only shows the row.
            workAdapter.setVpModel(workVpModel, true);
        } else {
            workAdapter.setVpModel(null, false);
        }
    }

    private void reloadApps() {
        // Puts the app slot into its loading state before both fetches start; they run
        // independently and may answer in either order.
        workAdapter.resetLoading();
        loadMyApps();
        loadAllApps();
    }

    private void loadMyApps() {
        dataManager.fetchMyApps(this, new TXDataService.ModelCallback<TXMainMyAppResultModel>() {
            @Override
            public void onResult(ApiError error, TXMainMyAppResultModel model, Object extra) {
                if (0L == error.code) {
                    myAppResult = model;
                }
                // The flag is set whether or not the call succeeded, so updateAppList can tell a
                // finished failure from a call still in progress.
                myAppLoaded = true;
                updateAppList();
            }
        });
    }

    private void loadAllApps() {
        dataManager.fetchAllApps(this, new TXDataService.ModelCallback<TXMainAllAppModel>() {
            @Override
            public void onResult(ApiError error, TXMainAllAppModel model, Object extra) {
                if (0L == error.code) {
                    allAppModel = model;
                }
                allAppLoaded = true;
                updateAppList();
            }
        });
    }

    private void updateAppList() {
        // With both models present, the list shown comes from dataManager.getMyApps() and the
        // fields serve only as success markers. If either model is missing but both calls have
        // answered, the adapter shows the error row. Otherwise a call is still pending and the
        // loading row stays.
        if (myAppResult != null && allAppModel != null) {
            workAdapter.setAppList(dataManager.getMyApps(), false);
        } else if (myAppLoaded && allAppLoaded) {
            workAdapter.setAppList(null, true);
        }
    }

    private void loadAd() {
        dataManager.fetchWorkAd(this, new TXDataService.ModelCallback<TXMainWorkAdResultModel>() {
            @Override
            public void onResult(ApiError error, TXMainWorkAdResultModel model, Object extra) {
                // The model is stored without checking the error code; updateAd ignores a null
                // one.
                workAdModel = model;
                updateAd();
            }
        });
    }

    private void updateAd() {
        if (workAdModel != null) {
            workAdapter.setAdList(workAdModel.list);
        }
    }

    @Override
    public void onClick(View v) {
        // Each large layout and its small icon lead to the same destination, and both add icons
        // open the popup menu.
        switch (v.getId()) {
            case R.id.tv_help:
                AppNavigator.openWorkHelp(getContext());
                break;
            case R.id.iv_add:
            case R.id.iv_small_add:
                popupHelper.showUpDown(v);
                break;
            case R.id.ll_clue:
            case R.id.iv_small_clue:
                AppNavigator.openClue(getContext());
                break;
            case R.id.ll_students:
            case R.id.iv_small_student:
                AppNavigator.openStudent(getContext());
                break;
            case R.id.ll_teacher:
            case R.id.iv_small_teacher:
                AppNavigator.openTeacher(getContext());
                break;
            case R.id.ll_classroom:
            case R.id.iv_small_class:
                AppNavigator.openClassroom(getContext());
                break;
            case R.id.iv_campus_switch:
                AccountLauncher.openCampusCardPage(getContext(), new AccountCallback() {
                    @Override
                    public void onSuccess() {
                        // After a successful campus switch the main activity is started again.
                        TXMainActivity.start(getContext());
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(View itemView) {
        // The tag is the model set by WorkAdapter.bindAppItem. Group 4 opens the full app list
        // with request code 100, which onActivityResult answers by reloading the selection; every
        // other group opens its own entry.
        TXMainWorkAppModel model = (TXMainWorkAppModel) itemView.getTag();
        if (model != null) {
            if (4 != model.groupId) {
                dataManager.openAppEntry((BaseActivity) getActivity(), model);
            } else {
                TXMainAllAppActivity.start(this, 100);
            }
        }
    }

    @Override
    public void onAdClick(View view) {
        // The tag is the ad URL set by WorkAdapter.bindAdItem.
        String url = (String) view.getTag();
        TXWebViewFragment.launch(getContext(), url);
    }

    @Override
    public void onShortcutClick(View v) {
        // ll_1 and ll_2 are the two areas of the header row; the second one syncs permissions
        // instead of navigating.
        switch (v.getId()) {
            case R.id.ll_1:
                AppNavigator.openWorkPage(getContext());
                break;
            case R.id.ll_2:
                dataManager.syncPermissions((BaseActivity) getActivity());
                break;
        }
    }

    @Override
    public void onItemClick(TXPopupMenuModel model) {
        // Types 1, 3 and 4 check their permission again when tapped, and without it nothing opens
        // and the menu stays up; types 0 and 2 open their page and dismiss the menu straight away.
        switch (model.event) {
            case 0:
                AppNavigator.openScanPage(getContext());
                popupHelper.dismiss();
                break;
            case 1:
                if (AccountManager.getInstance().hasPermission(115L)) {
                    AppNavigator.openNotice((Activity) getActivity());
                    popupHelper.dismiss();
                }
                break;
            case 2:
                AppNavigator.openQrScan(getActivity());
                popupHelper.dismiss();
                break;
            case 3:
                if (AccountManager.getInstance().hasPermission(134L)) {
                    AppNavigator.openOnlineCourse(getContext());
                    popupHelper.dismiss();
                }
                break;
            case 4:
                if (AccountManager.getInstance().hasPermission(154L)) {
                    AppNavigator.openFinance(getContext());
                    popupHelper.dismiss();
                }
                break;
        }
    }

    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar's vertical offset, 0 when fully expanded and down to minus the
                // total scroll range when collapsed, so scrollY runs from 0 to maxScrollOffset.
                int maxScrollOffset = appBarLayout.getTotalScrollRange();
                int scrollY = Math.abs(i);
                if (i == 0) {
                    titleLayout1.setVisibility(View.VISIBLE);
                    titleLayout2.setVisibility(View.GONE);
                    setTopIconAlpha(0xFF);
                    setTitleAlpha(0xFF);
                } else if (scrollY >= maxScrollOffset) {
                    titleLayout1.setVisibility(View.GONE);
                    titleLayout2.setVisibility(View.VISIBLE);
                    setBottomAlpha(0xFF);
                } else {
                    // The first quarter of the range fades out the title row, and past it the
                    // small icon row fades in over the remaining three quarters. Example with
                    // maxScrollOffset 400, so smt is 100: at scrollY 50 the title alpha is 255 -
                    // 127 = 128, and at scrollY 250 the small icons get (int)(150 * 0.85) = 127.
                    int smt = maxScrollOffset / 4;
                    if (scrollY > smt) {
                        titleLayout1.setVisibility(View.GONE);
                        titleLayout2.setVisibility(View.VISIBLE);
                        float bottomAlpha = 0xFF / (float) (maxScrollOffset - smt);
                        setBottomAlpha((int) ((scrollY - smt) * bottomAlpha));
                    } else {
                        titleLayout1.setVisibility(View.VISIBLE);
                        titleLayout2.setVisibility(View.GONE);
                        //set title
                        int alpha = 0xFF - (int) (0xFF / (float) smt * scrollY);
                        setTitleAlpha(alpha);
                    }
                    // The large icons fade in a straight line across the whole range, clamped at
                    // 0; at scrollY 250 of 400 that gives 255 - 159 = 96.
                    int alpha = (int) (0xFF / (float) maxScrollOffset * scrollY);
                    alpha = 0xFF - alpha >= 0 ? 0xFF - alpha : 0;
                    //set top icon alpha
                    setTopIconAlpha(alpha);
                }
            }
        });
    }

    private void setTopIconAlpha(int alpha) {
        studentIcon.setAlpha(alpha);
        teacherIcon.setAlpha(alpha);
        clueIcon.setAlpha(alpha);
        classIcon.setAlpha(alpha);
        // ImageView.setAlpha(int) takes 0 to 255 while View.setAlpha(float) takes 0 to 1, so the
        // texts get the same value divided by 255.
        studentText.setAlpha(alpha / (float) 0xFF);
        teacherText.setAlpha(alpha / (float) 0xFF);
        clueText.setAlpha(alpha / (float) 0xFF);
        classText.setAlpha(alpha / (float) 0xFF);
    }

    private void setTitleAlpha(int alpha) {
        titleText.setAlpha(alpha / (float) 0xFF);
        addIcon.setAlpha(alpha);
        campusSwitch.setAlpha(alpha);
        // The title text is refreshed from the account's short name whenever the title alpha is
        // set.
        titleText.setText(AccountManager.getInstance().getShortName());
    }

    private void setBottomAlpha(int alpha) {
        smallClueIcon.setAlpha(alpha);
        smallStudentIcon.setAlpha(alpha);
        smallTeacherIcon.setAlpha(alpha);
        smallClassIcon.setAlpha(alpha);
        smallAddIcon.setAlpha(alpha);
    }

    private void setupRecycler(View view) {
        // The fragment serves as all five adapter listeners.
        workAdapter = new WorkAdapter(getContext(), this, this, this, this, this);
        gridLayoutManager = new GridLayoutManager(view.getContext(), workAdapter.getSpanCount());
        // Span sizes come from the adapter, so the header, loading, error and ad rows span all
        // columns while app cells and placeholders take one each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return workAdapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(workAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list comes to rest after moving and its first item is fully
                    // visible, the app bar is expanded so the header follows the list back to the
                    // top, and the stored delta is then cleared.
                    if (Math.abs(scrollOffset) > 0) {
                        int position = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (position == 0) {
                            appBarLayout.setExpanded(true);
                            scrollOffset = 0;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus and releases the data manager before the base class tears
        // down.
        EventUtils.unRegisterEvent(this);
        dataManager.release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Request 100 is the code used when opening the full app list. The result code is
                // not checked, so the selection is reloaded however that screen closes.
                workAdapter.setAppList(dataManager.refreshAllAppsSelection().mMineList, false);
                break;
            default:
                break;
        }
    }
}
