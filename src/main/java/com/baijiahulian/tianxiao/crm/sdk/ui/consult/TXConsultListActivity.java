/*
 * Shows a paged list of consult records, grouped under letter headers, with three drop-down filter
 * tabs. The class, recent-7-days and multi-select filter helpers report choices through listeners.
 * These listeners update this activity's filter fields and the chips in the tag row, then ask the
 * adapter to refresh. onRefresh resets paging and calls loadConsultList, which turns the fields
 * into request parameters via buildParams. Returned rows pass through groupByInitial, which
 * inserts header rows, and getConsultItemType/onCreateCell pick a cell for each row. No list load
 * happens until the class list has arrived, because onRefresh checks dataLoaded, which only that
 * callback sets.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCConsultClassItemModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultClassListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterCheckedDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.CacheClearEvent;
import unnamed.Cell;
import unnamed.CheckedFilterMenu;
import unnamed.ClueFilterMenu;
import unnamed.ConsultClassFilterMenu;
import unnamed.ConsultClueItem;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.DisabledConsultCell;
import unnamed.EventDispatcher;
import unnamed.GroupTitleCell;
import unnamed.HttpCall;
import unnamed.MyConsultSwipeCell;
import unnamed.ObjectCache;
import unnamed.OnConfirmListener;
import unnamed.OnItemClickListener;
import unnamed.PublicConsultCell;
import unnamed.RecentFilterMenu;
import unnamed.RefreshEvent;
import unnamed.ServiceCallback;
import unnamed.StatisticsManager;

import unnamed.RequestHandle;
/**
 * 咨询列表页
 */

public class TXConsultListActivity extends BaseListActivity3<TXGroupDataModel>
        implements TXDropDownMenu.ContentHeightProvider,
        TXDropDownMenu.TabViewProvider {
    public static final String TAG = TXConsultListActivity.class.getSimpleName();
    /**
     * Next page to request. buildParams sends it as "pageNum", and loadConsultList passes it as
     * the callback tag so onSuccess knows which page came back; it only advances after a non-empty
     * page.
     */
    public int pageNum = 1;
    /**
     * Set to true by resetPage and copied from the server's page info on each non-empty page.
     */
    public boolean hasMore;
    private TXDropDownMenu dropDownMenu;
    private ConsultClassFilterMenu classFilterHelper;//咨询分类
    private RecentFilterMenu operationFilterHelper;//最近7天
    private ClueFilterMenu confirmFilterHelper;//确认
    /**
     * View-type codes returned by getConsultItemType and matched in onCreateCell; the four values
     * must stay distinct.
     */
    private int titleType = 0;
    private int normalType = 1;
    private int invalidType = 2;
    private int otherType = 3;

    /**
     * Current class-tab choice. It starts as the placeholder built in initFilterModels and is
     * replaced by an item from the loaded class list.
     */
    private TXFilterDataModel selectedClassFilter;
    private TXFilterDataModel selectedRecentFilter;
    /**
     * Sentinel for "no recent filter", with id -1; because its id is negative, no chip is ever
     * added for it.
     */
    private TXFilterDataModel defaultFilter;
    /**
     * Filter-tab selections keyed by category model. The same key objects are set as view tags on
     * chips, so chips are found and removed by identity.
     */
    private HashMap<TXFilterCheckedDataModel, Object> checkedFilters = new HashMap<>();
    /**
     * Row of filter chips. filterLayout and dividerLine are shown when a chip is added and hidden
     * whenever this container becomes empty.
     */
    private LinearLayout tagContainer;
    private View filterLayout;

    /**
     * Class sent as "consulterType". readIntent can override it, and the class list callback can
     * replace it.
     */
    private int consulterType = TXCrmModelConst.ClueType.Mime.getValue();
    /**
     * -1 means unset for these fields. buildParams sends sex, source, level and status when they
     * are >= 0, but sends the others only when they are > 0, so 0 also counts as unset for those.
     */
    private int sexFilter = -1;
    private int consultSourceFilter = -1;
    private int intentLevelFilter = -1;
    private int consultStatusFilter = -1;
    private int lastRemindStateFilter = 0;
    private int minRemainingDay = 0;
    private int maxRemainingDay = 0;
    private int remindDayNum = -1;
    private int recentBrowseDayNum = -1;
    private int backDayNum = -1;
    private int createDayNum = -1;
    private int invalidDayNum = -1;
    /**
     * Location id chosen in the filter tab; an empty string means no "cascadeIds" parameter.
     */
    private String cascadeIds = "";
    /**
     * Set once the class list callback runs; until then onRefresh does nothing.
     */
    private boolean dataLoaded = false;
    private View dividerLine;
    /**
     * True only when the intent carried a positive type; the class list callback then looks for
     * the matching item instead of taking the first one.
     */
    private boolean typeFromIntent = false;

    /**
     * Starts the screen without a "type" extra, so readIntent falls back to the NULL default
     * value.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TXConsultListActivity.class));
    }

    /**
     * A positive type makes the class list callback select the matching class; a negative one
     * falls back to Mime.
     */
    public static void startWithType(Context context, int consulterType) {
        Intent intent = new Intent(context, TXConsultListActivity.class);
        intent.putExtra("type", consulterType);
        context.startActivity(intent);
    }

    /**
     * Service fetched once when the activity is constructed; every list request goes through it.
     */
    CrmConsultService presenter = DataServiceManager.getInstance().getTodoService();

    /**
     * Binds the views that the filter and chip code reads later, so this must run before onCreate
     * wires the drop-down menu.
     */
    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_consultlist_new);
        filterLayout = findViewById(R.id.txc_hsll_filter);
        tagContainer = (LinearLayout) findViewById(R.id.txc_ll_tags);
        dropDownMenu = (TXDropDownMenu) findViewById(R.id.txc_consult_filter);
        dividerLine = findViewById(R.id.txc_consult_divider_line);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSearchHint(getString(R.string.txc_consult_list_search_hints));
        setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXSearchConsultActivity.start(TXConsultListActivity.this);
            }
        });

        // The add and merge items are only offered with permission 111; without it an empty menu
        // list is passed. Item ids 0 and 1 match the switch cases below.
        ArrayList<BaseActivity.MenuItem> menuItems = new ArrayList<>();
        if (AccountManager.getInstance().hasPermission(111L)) {
            BaseActivity.MenuItem item1 = new BaseActivity.MenuItem();
            item1.id = 0;
            item1.iconRes = R.drawable.tx_ic_add_clue_u2;
            item1.title = getString(R.string.txc_consult_list_add);
            item1.showType = 0;
            menuItems.add(item1);

            BaseActivity.MenuItem item2 = new BaseActivity.MenuItem();
            item2.id = 1;
            item2.iconRes = R.drawable.tx_ic_merge_clue_u2;
            item2.title = getString(R.string.txc_consult_list_merge);
            item2.showType = 0;
            menuItems.add(item2);
        }
        setRightMenus(menuItems, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int itemId, Object obj) {
                switch (itemId) {
                    case 0://添加咨询
                        TXAddEditClueActivity.startNew(TXConsultListActivity.this);
                        break;
                    case 1://合并咨询
                        // The callback is registered under the same event name passed to the merge
                        // screen, so when that event fires the list reloads from page 1.
                        EventDispatcher.getInstance().register("mergeConsult", new EventDispatcher.Callback() {
                            @Override
                            public void onResult(String eventName, Object res) {
                                resetPage();
                                loadConsultList(true);
                            }
                        });
                        TXMergeConsultActivity.start(TXConsultListActivity.this, "mergeConsult");
                        break;
                    default:
                        break;
                }
            }
        });
        // Tab labels come from a string array; positions 0, 1 and 2 map to the branches in
        // getTabView.
        dropDownMenu.setTabs(getResources().getStringArray(R.array.txc_consult_list_filte_tab));
        dropDownMenu.setOnTabClickListener(this);
        dropDownMenu.setGetContentHeight(this);
        classFilterHelper = new ConsultClassFilterMenu(this, dropDownMenu);
        operationFilterHelper = new RecentFilterMenu(this, dropDownMenu);
        confirmFilterHelper = new ClueFilterMenu(this, dropDownMenu);
        // Acts only when the chosen class has a different type. Switching class clears the recent
        // filter, every checked filter, their chips and their values, because those choices belong
        // to the previous class.
        classFilterHelper.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel post) {
                if(post != null) {
                    if(selectedClassFilter.getType() != post.getType()) {
                        tagContainer.removeAllViews();
                        filterLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                        selectedRecentFilter = defaultFilter;
                        clearRecentDays();
                        checkedFilters.clear();
                        selectedClassFilter = post;
                        setFilter(selectedClassFilter);
                        clearFilterValues();
                        adapter.refresh();
                    }
                }
            }
        });
        // Picking the same id again is ignored. Otherwise the old recent chip, which is tagged
        // with the old filter object, is removed, the day fields are reset, and a chip is added
        // only for a non-negative id.
        operationFilterHelper.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel post) {
                if (post != null) {
                    if (selectedRecentFilter != null) {
                        if (selectedRecentFilter.getId() == post.getId()) {
                            return;
                        }
                        for (int i = 0; i < tagContainer.getChildCount(); i++) {
                            View child = tagContainer.getChildAt(i);
                            if (child.getTag() == selectedRecentFilter) {
                                tagContainer.removeView(child);
                                break;
                            }
                        }
                        if (tagContainer.getChildCount() == 0) {
                            filterLayout.setVisibility(View.GONE);
                            dividerLine.setVisibility(View.GONE);
                        }
                    }
                    selectedRecentFilter = post;
                    setRecentFilter(selectedRecentFilter);
                    if (post.getId() >= 0) {
                        addTagView(selectedRecentFilter, 1);
                    }
                    adapter.refresh();
                }
            }
        });
        // First removes the chips for every previous key, then replaces the map with the helper's
        // selection. applyFilters then rebuilds the values and chips from the new selection. obj
        // is cast to a HashMap of checked models.
        confirmFilterHelper.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object obj) {
                if (checkedFilters.size() > 0) {
                    for (Map.Entry<TXFilterCheckedDataModel, Object> entry : checkedFilters.entrySet()) {
                        final TXFilterCheckedDataModel key = entry.getKey();
                        for (int i = 0; i < tagContainer.getChildCount(); i++) {
                            View child = tagContainer.getChildAt(i);
                            if (child.getTag() == key) {
                                tagContainer.removeView(child);
                                break;
                            }
                        }
                    }
                    if (tagContainer.getChildCount() == 0) {
                        filterLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    }
                }
                checkedFilters.clear();
                checkedFilters.putAll((HashMap<? extends TXFilterCheckedDataModel, ?>) obj);
                applyFilters(checkedFilters);
                adapter.refresh();
            }
        });

        initFilterModels();
        // With no type extra, the first class item is selected and its type becomes consulterType.
        // With type X, the first item whose getType() equals X is selected; if none matches, the
        // placeholder stays. dataLoaded is set even for a null or empty result.
        classFilterHelper.loadClasses(new ConsultClassFilterMenu.ClassListCallback() {
            @Override
            public void onClassListLoaded(TXConsultClassListModel model) {
                dataLoaded = true;
                if (model != null && model.list != null && model.list.size() > 0) {
                    if (!typeFromIntent && model.list.get(0) != null) {
                        selectedClassFilter = model.list.get(0);
                        consulterType = selectedClassFilter.getType();
                    } else {
                        if (typeFromIntent) {
                            for (TXCConsultClassItemModel item : model.list) {
                                if (item != null && item.getType() == consulterType) {
                                    selectedClassFilter = item;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The model is passed here even when it is null or empty.
                classFilterHelper.selectTab(model, TXCrmModelConst.ClueType.valueOf(consulterType));
                autoRefresh();
            }
        });
    }

    /**
     * Extra 5 gives consulterType 5 and typeFromIntent true. Extra -1 gives Mime and false. Extra
     * 0 sets consulterType to 0 and leaves typeFromIntent false.
     */
    @Override
    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            consulterType = intent.getIntExtra("type", TXCrmModelConst.ClueType.NULL.getValue());
            if (consulterType < 0) {
                consulterType = TXCrmModelConst.ClueType.Mime.getValue();
                typeFromIntent = false;
            } else if(consulterType > 0) {
                typeFromIntent = true;
            }
        }
    }

    /**
     * Builds two anonymous models. The placeholder class filter takes the first tab label as its
     * title and Mime as its id and type; defaultFilter has an empty title and -1 as its id and
     * type.
     */
    private void initFilterModels() {
        selectedClassFilter = new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return getResources().getStringArray(R.array.txc_consult_list_filte_tab)[0];
            }

            @Override
            public long getId() {
                return TXCrmModelConst.ClueType.Mime.getValue();
            }

            @Override
            public int getType() {
                return TXCrmModelConst.ClueType.Mime.getValue();
            }
        };
        defaultFilter = new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public long getId() {
                return -1;
            }

            @Override
            public int getType() {
                return -1;
            }
        };
        selectedRecentFilter = defaultFilter;
    }

    /**
     * Called before every page-1 load, so paging restarts even if the previous list had reached
     * its end.
     */
    private void resetPage() {
        pageNum = 1;
        hasMore = true;
    }

    /**
     * consulterType is taken from the filter's id, not its type.
     */
    private void setFilter(TXFilterDataModel filter) {
        selectedClassFilter = filter;
        consulterType = (int) filter.getId();
    }

    /**
     * Sets exactly one day field to 7 when the id matches a RecentValue; any other id, such as
     * defaultFilter's -1, leaves all five fields at -1. For example, RECENT_FOLLOW gives
     * remindDayNum 7, which is sent as "remindDayNum=7".
     */
    private void setRecentFilter(TXFilterDataModel filter) {
        selectedRecentFilter = filter;
        clearRecentDays();
        if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_SEE.getValue())
            recentBrowseDayNum = 7;
        else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_FOLLOW.getValue())
            remindDayNum = 7;
        else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_MAKE.getValue())
            createDayNum = 7;
        else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_ROLL.getValue())
            backDayNum = 7;
        else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_DISABLE.getValue())
            invalidDayNum = 7;
    }

    private void clearRecentDays() {
        remindDayNum = -1;
        recentBrowseDayNum = -1;
        backDayNum = -1;
        createDayNum = -1;
        invalidDayNum = -1;
    }

    /**
     * Resets every filter value first, so categories missing from the map fall back to unset. Key
     * ids 1 to 7 select the category. A chip is added for a selected option only when its id is
     * non-negative (positive for last follow time).
     */
    private void applyFilters(HashMap<TXFilterCheckedDataModel, Object> filter) {
        clearFilterValues();
        if (filter.size() == 0) {
            return;
        }
        for (Map.Entry<TXFilterCheckedDataModel, Object> entry : filter.entrySet()) {
            final TXFilterCheckedDataModel key = entry.getKey();
            switch ((int) key.getId()) {
                case 1:
                    //所在地
                    TXFilterDataModel province = (TXFilterDataModel) entry.getValue();
                    cascadeIds = String.valueOf(province.getId());
                    if (province.getId() >= 0) {
                        addCheckedTag(key, province, 1);
                    }
                    break;
                case 2:
                    //性别
                    TXFilterDataModel sex = (TXFilterDataModel) entry.getValue();
                    sexFilter = (int) sex.getId();
                    if (sexFilter >= 0) {
                        addCheckedTag(key, sex, 1);
                    }
                    break;
                case 3:
                    //咨询来源
                    TXFilterDataModel cSource = (TXFilterDataModel) entry.getValue();
                    consultSourceFilter = (int) cSource.getId();
                    if (consultSourceFilter >= 0) {
                        addCheckedTag(key, cSource, 1);
                    }
                    break;
                case 4:
                    //意向等级
                    TXFilterDataModel iLevel = (TXFilterDataModel) entry.getValue();
                    intentLevelFilter = (int) iLevel.getId();
                    if (intentLevelFilter >= 0) {
                        addCheckedTag(key, iLevel, 1);
                    }
                    break;
                case 5:
                    //咨询状态
                    TXFilterDataModel cState = (TXFilterDataModel) entry.getValue();
                    consultStatusFilter = (int) cState.getId();
                    if (consultStatusFilter >= 0) {
                        addCheckedTag(key, cState, 1);
                    }
                    break;
                case 6:
                    //最后跟进时间
                    TXFilterDataModel fTime = (TXFilterDataModel) entry.getValue();
                    lastRemindStateFilter = (int) fTime.getId();
                    if (lastRemindStateFilter > 0) {
                        addCheckedTag(key, fTime, 1);
                    }
                    break;
                case 7:
                    //剩余时间
                    CheckedFilterMenu.IntervalValue day = (CheckedFilterMenu.IntervalValue) entry.getValue();
                    // Integer.parseInt throws NumberFormatException if either bound is not an
                    // integer string.
                    minRemainingDay = Integer.parseInt(day.minValue);
                    maxRemainingDay = Integer.parseInt(day.maxValue);
                    // Example: min "10" and max "3" become 3 and 10. They are written back so the
                    // chip and the menu show the ordered range. A negative max means no upper
                    // bound, so no swap is done and 10 to -1 reads as "from 10".
                    if (minRemainingDay > maxRemainingDay && maxRemainingDay >= 0) {
                        int temp = minRemainingDay;
                        minRemainingDay = maxRemainingDay;
                        maxRemainingDay = temp;
                        day.minValue = String.valueOf(minRemainingDay);
                        day.maxValue = String.valueOf(maxRemainingDay);
                    }
                    // A chip is always attempted here; addCheckedTag drops it when buildTagText
                    // returns empty text.
                    addCheckedTag(key, day, 2);
                    break;
                default:
                    break;
            }
        }
    }
//最近7天筛选的标签
    private void addTagView(TXFilterDataModel filter, final int type) {
        View tagView = getLayoutInflater().inflate(R.layout.addtag_text, tagContainer, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.tx_cell_space_20);
        tagView.setLayoutParams(layoutParams);
        TextView tv_tag = (TextView) tagView.findViewById(R.id.txc_addtag_text);
        String name = "";
        if (type == 1) {
            if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_DISABLE.getValue())
                name = getString(R.string.txc_consult_recent_7_day_invalid);
            else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_ROLL.getValue())
                name = getString(R.string.txc_consult_recent_7_day_enroll);
            else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_MAKE.getValue())
                name = getString(R.string.txc_consult_recent_7_day_create);
            else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_FOLLOW.getValue())
                name = getString(R.string.txc_consult_recent_7_day_follow);
            else if (filter.getId() == TXCrmModelConst.RecentValue.RECENT_SEE.getValue())
                name = getString(R.string.txc_consult_recent_7_day_see);
        }
        tv_tag.setText(name);

        tagView.setTag(filter);
        tagContainer.addView(tagView);
        filterLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the chip resets the recent filter to defaultFilter, clears the day
                // fields, removes the chip and reloads from page 1.
                pageNum = 1;
                if (type == 1) {
                    selectedRecentFilter = defaultFilter;
                    clearRecentDays();
                    tagContainer.removeView(v);
                    if (tagContainer.getChildCount() == 0) {
                        filterLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    }
                    adapter.refresh();
                }
            }
        });
    }

    /**
     * Nothing is added when buildTagText returns empty text. Clicking the chip clears that
     * category's value and map entry, removes the chip, and refreshes the list.
     */
    private void addCheckedTag(final TXFilterCheckedDataModel key, Object value, final int type) {
        String text = buildTagText(key, value, type);
        if (!TextUtils.isEmpty(text)) {
            View tagView = getLayoutInflater().inflate(R.layout.addtag_text, tagContainer, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.tx_cell_space_20);
            tagView.setLayoutParams(layoutParams);
            TextView tv_tag = (TextView) tagView.findViewById(R.id.txc_addtag_text);
            tv_tag.setText(text);

            tagView.setTag(key);
            tagContainer.addView(tagView);
            filterLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCheckedFilter(key);
                    checkedFilters.remove(key);
                    tagContainer.removeView(v);
                    if (tagContainer.getChildCount() == 0) {
                        filterLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    }
                    adapter.refresh();
                }
            });
        }
    }

    /**
     * Uses the same category ids as applyFilters; an unknown id changes nothing.
     */
    private void removeCheckedFilter(TXFilterCheckedDataModel key) {
        if (key.getId() == 1L) {
            cascadeIds = "";
        } else if (key.getId() == 2L) {
            sexFilter = -1;
        } else if (key.getId() == 4L) {
            intentLevelFilter = -1;
        } else if (key.getId() == 6L) {
            lastRemindStateFilter = -1;
        } else if (key.getId() == 3L) {
            consultSourceFilter = -1;
        } else if (key.getId() == 7L) {
            maxRemainingDay = -1;
            minRemainingDay = -1;
        } else if (key.getId() == 5L) {
            consultStatusFilter = -1;
        }
    }

    /**
     * Resets only the filter-tab values; the recent day fields and consulterType are left alone.
     */
    private void clearFilterValues() {
        cascadeIds = "";
        sexFilter = -1;
        intentLevelFilter = -1;
        lastRemindStateFilter = -1;
        consultSourceFilter = -1;
        maxRemainingDay = -1;
        minRemainingDay = -1;
        consultStatusFilter = -1;
    }

    /**
     * Type 2 (interval): 3 to 10 gives the from-to text; 5 to 5 gives the equal-to text; -1 to 8
     * gives "0" to 8; 4 to -1 gives "from 4"; both negative gives empty text, so no chip. Type 1:
     * intent level (4) and last follow time (6) use the option's type as an index into string
     * arrays, so it must be in range for that array; other categories use the option title.
     */
    private String buildTagText(TXFilterCheckedDataModel key, Object holder, int type) {
        String name = "";
        if (type == 2) {
            CheckedFilterMenu.IntervalValue holder1 = (CheckedFilterMenu.IntervalValue) holder;
            int min = Integer.parseInt(holder1.minValue);
            int max = Integer.parseInt(holder1.maxValue);
            if (min < max && min >= 0 && max >= 0) {
                name = getString(R.string.txc_consult_filter_left_time_from_to, holder1.minValue, holder1.maxValue);
            } else if (min == max && min >= 0 && max >= 0) {
                name = getString(R.string.txc_consult_filter_left_time_from_equal_to, holder1.minValue);
            } else if (min < 0 && max >= 0) {
                name = getString(R.string.txc_consult_filter_left_time_from_to, "0", holder1.maxValue);
            } else if (min >= 0 && max < 0) {
                name = getString(R.string.txc_consult_filter_left_time_from, holder1.minValue);
            }
        } else if (type == 1) {
            TXFilterDataModel holder1 = (TXFilterDataModel) holder;
            int index = holder1.getType();
            if (key.getId() == 4L) {
                String[] arrays = getResources().getStringArray(R.array.txc_consult_intention_level_tag);
                name = arrays[index];
            } else if (key.getId() == 6L) {
                String[] arrays = getResources().getStringArray(R.array.txc_consult_last_follow_time_tag);
                name = arrays[index];
            } else {
                name = holder1.getTitle();
            }
        }
        return name;
    }

    /**
     * Index 2 renames the matching row in place, index 3 removes it, and index 1 reloads the list.
     * Each loop stops at the first row whose id matches the event's consulterId. Every row,
     * including header rows, is cast to ConsultNewModel.
     */
    public void onEventMainThread(ConsultClueItem event) {
        if (event.index == 2) {
            for (int i = 0; i < adapter.getAllData().size(); i++) {
                TXConsultListNewModel.ConsultNewModel consult = (TXConsultListNewModel.ConsultNewModel) adapter.getAllData().get(i);
                if (consult.id == event.consult.consulterId.longValue()) {
                    consult.name = event.consult.studentName;
                    adapter.update(consult, consult);
                    return;
                }
            }
        } else if (event.index == 3) {
            for (int i = 0; i < adapter.getAllData().size(); i++) {
                TXConsultListNewModel.ConsultNewModel consult = (TXConsultListNewModel.ConsultNewModel) adapter.getAllData().get(i);
                if (consult.id == event.consult.consulterId.longValue()) {
                    adapter.remove(consult);
                    return;
                }
            }
        } else if (event.index == 1) {
            adapter.refresh();
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        onRefresh();
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_lv_tx_consult_new;
    }

    /**
     * The item argument is ignored; the next page comes from pageNum.
     */
    @Override
    public void onLoadMore(TXGroupDataModel item) {
        reloadData(item);
    }

    public void reloadData(TXGroupDataModel item) {
        loadConsultList(false);
    }

    /**
     * Skipped until the class list has loaded, so an early pull-to-refresh sends no request.
     */
    @Override
    public void onRefresh() {
        if (dataLoaded) {
            resetPage();
            loadConsultList(true);
        }
    }

    @Override
    public Cell<TXGroupDataModel> onCreateCell(int viewType) {
        if (viewType == titleType) {
            return new GroupTitleCell(this);
        }
        if (viewType == invalidType) {
            return new DisabledConsultCell(this);
        }
        if (viewType == otherType) {
            return new MyConsultSwipeCell(this);
        }
        return new PublicConsultCell(this);
    }

    @Override
    public int getItemViewType(@Nullable TXGroupDataModel item) {
        return getConsultItemType(item);
    }
    /*
     * 根据咨询类型获取item类型
     * */
    public int getConsultItemType(@Nullable TXGroupDataModel item) {
        if (item == null) {
            return normalType;
        }
        TXConsultListNewModel.ConsultNewModel cModel = (TXConsultListNewModel.ConsultNewModel) item;
        if (cModel.isGroupTitle) {
            return titleType;
        }
        // 无效
        if (cModel.consulterType == TXCrmModelConst.ClueType.Invalid) {
            return invalidType;
        }
        /*我的咨询 下属 7天未跟进*/
        else if (cModel.consulterType == TXCrmModelConst.ClueType.Mime
                || cModel.consulterType == TXCrmModelConst.ClueType.Underling
                || cModel.consulterType == TXCrmModelConst.ClueType.FollowWithout7Days) {
            return otherType;
        }
        // 其他类型
        else {
            return normalType;
        }
    }

    /**
     * Any pending request is cancelled first, so an older response cannot overwrite newer results.
     * The page number is passed as the callback tag. Example: page 1 returns 20 rows, which are
     * grouped and set (with reload true) and pageNum becomes 2. An empty page 1 clears the list,
     * while an empty later page appends nothing.
     */
    public void loadConsultList(final boolean reload) {
        if (request != null) {
            request.cancel();
        }
        request = presenter.loadConsultList(this, buildParams(), new ServiceCallback<TXConsultListNewModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXConsultListNewModel data, Object o) {
                int beginPageNum = (int) o;
                if (data != null && data.list != null && data.list.length != 0) {
                    hasMore = data.pageInfo.hasMore;
                    ArrayList<TXGroupDataModel> rawList = new ArrayList<TXGroupDataModel>(Arrays.asList(data.list));
                    groupByInitial(rawList, reload);
                    pageNum = ++beginPageNum;
                } else {
                    if (beginPageNum == 1) {
                        adapter.setAllData(null);
                    } else {
                        adapter.appendData(new ArrayList<TXGroupDataModel>());
                    }
                }
            }

            @Override
            public void onError(ApiError error, Object o) {
                // The tag is the page that was requested; page 1 shows the first-page error view,
                // and any later page shows the load-more error.
                int err = (int) o;
                if (err == 1) {
                    adapter.showFirstPageError(TXConsultListActivity.this, error.code, error.message);
                } else {
                    adapter.showLoadMoreError(TXConsultListActivity.this, error.code, error.message);
                }
            }
        }, pageNum);
    }

    /**
     * Example: consulterType 1, sex 0, remindDayNum 7 and page 2 give {consulterType=1, sex=0,
     * remindDayNum=7, pageNum=2}. Unset fields are left out entirely instead of being sent as -1.
     */
    public Hashtable<String, String> buildParams() {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterType", String.valueOf(consulterType));
        if (!TextUtils.isEmpty(cascadeIds))
            params.put("cascadeIds", cascadeIds);
        if (sexFilter >= 0)
            params.put("sex", String.valueOf(sexFilter));
        if (consultSourceFilter >= 0)
            params.put("consultSource", String.valueOf(consultSourceFilter));
        if (intentLevelFilter >= 0)
            params.put("intentLevel", String.valueOf(intentLevelFilter));
        if (consultStatusFilter >= 0)
            params.put("consultStatus", String.valueOf(consultStatusFilter));
        if (lastRemindStateFilter > 0)
            params.put("lastRemindTimeState", String.valueOf(lastRemindStateFilter));
        if (minRemainingDay > 0)
            params.put("minRemainingDay", String.valueOf(minRemainingDay));
        if (maxRemainingDay > 0)
            params.put("maxRemainingDay", String.valueOf(maxRemainingDay));
        if (remindDayNum > 0)
            params.put("remindDayNum", String.valueOf(remindDayNum));
        if (recentBrowseDayNum > 0)
            params.put("recentBrowseDayNum", String.valueOf(recentBrowseDayNum));
        if (backDayNum > 0)
            params.put("backDayNum", String.valueOf(backDayNum));
        if (createDayNum > 0)
            params.put("createDayNum", String.valueOf(createDayNum));
        if (invalidDayNum > 0)
            params.put("invalidDayNum", String.valueOf(invalidDayNum));
        params.put("pageNum", String.valueOf(pageNum));
        return params;
    }

    /**
     * Drops the cached entry under this key when a cache-clear event arrives.
     */
    public void onEventMainThread(CacheClearEvent event) {
        ObjectCache.getInstance().remove("txc.cache.consult.type.list.key.v2");
    }

    /**
     * Each call re-initialises the helper with the current selection. Tabs 1 and 2 also pass the
     * helper the current class and log a statistics event. Any other position returns null.
     */
    @Override
    public View getTabView(int position) {
        if (position == 0) {
            classFilterHelper.initData(position, selectedClassFilter);
            return classFilterHelper.getView();
        } else if (position == 1) {
            StatisticsManager.getInstance().onEvent(this, "click_crm_clue_operation");
            operationFilterHelper.setClueType(TXCrmModelConst.ClueType.valueOf(consulterType));
            operationFilterHelper.initData(position, selectedRecentFilter);
            operationFilterHelper.refreshFilters();
            return operationFilterHelper.getView();
        } else if (position == 2) {
            StatisticsManager.getInstance().onEvent(this, "click_crm_clue_filter");
            confirmFilterHelper.setClueType(TXCrmModelConst.ClueType.valueOf(consulterType));
            confirmFilterHelper.initData(position, checkedFilters);
            return confirmFilterHelper.getView();
        }
        return null;
    }

    /**
     * Tab 2 gets a fixed height of 100; the other tabs fill their parent.
     */
    @Override
    public int getContentHeight(int position) {
        if (position == 2) {
            return 100;
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Initial of the last header emitted. It is kept across pages so a page that continues the
     * same letter gets no duplicate header, and it is cleared on refresh.
     */
    private String lastInitial = "";

    /**
     * The whole string must be ASCII letters; an empty string does not match. The pattern is
     * compiled on every call.
     */
    public boolean isLetters(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher isChar = pattern.matcher(str);
        if (!isChar.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Example on refresh with initials "A", "a", "b", "3" and null: header A, row A marked first,
     * row a (matched case-insensitively), header b, row b, header "#", row "3", then header "" and
     * its row. A null initial on the very first row of a refresh equals the cleared lastInitial,
     * so it gets no header.
     */
    private void groupByInitial(List<TXGroupDataModel> rawList, boolean isRefresh) {
        ArrayList<TXGroupDataModel> items = new ArrayList<>();

        if (isRefresh) {
            lastInitial = "";
        }

        for (int i = 0; i < rawList.size(); i++) {
            TXConsultListNewModel.ConsultNewModel model = (TXConsultListNewModel.ConsultNewModel) rawList.get(i);
            if (model.initial == null) {
                model.initial = "";
            } else if (!isLetters(model.initial)) {
                model.initial = "#";
            }
            if (!lastInitial.equalsIgnoreCase(model.initial)) {
                TXConsultListNewModel.ConsultNewModel groupModel = new TXConsultListNewModel.ConsultNewModel();
                groupModel.isGroupTitle = true;
                groupModel.initial = model.initial;
                items.add(groupModel);

                model.isGroupTitle = false;
                model.isFirst = true;

                items.add(model);

                lastInitial = model.initial;
            } else {

                model.isGroupTitle = false;
                items.add(model);
            }
        }
        if (isRefresh) {
            adapter.setAllData(items);
        } else {
            adapter.appendData(items);
        }
    }

    /**
     * Handle of the in-flight list request; it is cancelled before each new request and when the
     * activity is destroyed.
     */
    private RequestHandle request;

    @Override
    protected void onDestroy() {
        // The pending request is cancelled and cleared before super.onDestroy runs.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onDestroy();
    }
}
