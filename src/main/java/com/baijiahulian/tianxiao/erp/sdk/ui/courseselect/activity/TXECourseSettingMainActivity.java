/*
 * Shows the organisation's courses under a drop-down filter bar of four tabs: a status and a type
 * tab that pick one item each, and two tabs that pick many items each. Each filter callback
 * updates the selection fields, rebuilds a row of removable tag chips and calls
 * refreshCourseFragment. That method pushes every current selection into the embedded
 * OrgCourseListFragment and reloads it. The drop-down asks getTabView and getContentHeight for
 * each tab's panel, and getTabView seeds the panel with the current selection. onCreate must look
 * up the views, then set up the filters, then add the fragment, because the fragment's arguments
 * read statusId.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.CategoryCourseFilter;
import unnamed.CourseStatusFilter;
import unnamed.CourseTypeFilter;
import unnamed.IdItem;
import unnamed.IdNameEvent;
import unnamed.IdNameItem;
import unnamed.IdNameTask;
import unnamed.OnConfirmListener;
import unnamed.OnItemClickListener;
import unnamed.OrgCourseListFragment;
import unnamed.OrgTeacherFilterMenu;
import unnamed.QrCodeEvent;

/**
 * Implements both drop-down provider interfaces so the menu asks this activity for each tab's
 * panel view and content height by tab index.
 */
public class TXECourseSettingMainActivity extends BaseActivity implements TXDropDownMenu.ContentHeightProvider, TXDropDownMenu.TabViewProvider {
    public static final String TAG = TXECourseSettingMainActivity.class.getSimpleName();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TXECourseSettingMainActivity.class));
    }

    private TXDropDownMenu dropDownMenu;
    private View filterContainer;
    private LinearLayout tagContainer;
    private View dividerView;

    /**
     * The order of these titles fixes the tab indexes 0 to 3 that getTabView and getContentHeight
     * switch on.
     */
    private String[] tabTitles;

    //课程状态
    private int statusId = 0;
    /**
     * Single-choice panel for tab 0; its pick is kept in selectedStatus and statusId, which starts
     * at 0 to match defaultStatus.
     */
    private CourseStatusFilter statusFilter;
    //课程类型
    private int typeId = -1;
    /**
     * Single-choice panel for tab 1; a typeId of -1 matches defaultType, the no-limit choice, and
     * that choice gets no tag chip.
     */
    private CourseTypeFilter typeFilter;
    //课程类别
    private CategoryCourseFilter teacherFilter;
    //适用老师
    private OrgTeacherFilterMenu categoryFilter;

    private String searchKeyword;

    /**
     * Current single choices, handed back to the panels each time a tab opens so the panel shows
     * what is selected.
     */
    private TXFilterDataModel selectedStatus, selectedType;
    /**
     * Multi-select state: selectedTeachers is filled by teacherFilter (tab 2) and its ids go to
     * setGroupIds, while selectedCategories is filled by categoryFilter (tab 3) and its ids go to
     * setCourseIds. Both lists are created in initFilterMenus.
     */
    private List<TXFilterDataModel> selectedTeachers, selectedCategories;
    /**
     * Restored when the matching tag chip is removed.
     */
    private TXFilterDataModel defaultStatus, defaultType;

    private OrgCourseListFragment courseFragment;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_course_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because the filter callbacks and addTagView set their
        // visibility and children.
        dropDownMenu = (TXDropDownMenu) findViewById(R.id.txe_activity_course_main_drop_menu);
        filterContainer = findViewById(R.id.txe_activity_course_main_hsll_filter);
        tagContainer = (LinearLayout) findViewById(R.id.txe_activity_course_main_ll_tags);
        dividerView = findViewById(R.id.txe_activity_course_main_hsll_divider);

        initTopBar();
        // initFilterMenus sets statusId from defaultStatus, and showCourseFragment then copies it
        // into the fragment's arguments, so these two calls must stay in this order.
        initFilterMenus();
        showCourseFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTopBar() {
        initTitleBar();
        setSearchHint(getString(R.string.txe_course_search_course_name));
        setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXECourseSearchActivity.start(TXECourseSettingMainActivity.this);
            }
        });

        // The add-course and category-management menu entries are only installed when the account
        // has permission id 116L; otherwise the title bar has just search.
        if (AccountManager.getInstance().hasPermission(116L)) {
            BaseActivity.MenuItem addCourseItem = new BaseActivity.MenuItem();
            addCourseItem.type = 0;
            addCourseItem.id = 0;
            addCourseItem.iconResId = R.drawable.txe_ic_add_course_u2;
            addCourseItem.title = getString(R.string.txe_course_add_course);

            BaseActivity.MenuItem settingCategoryItem = new BaseActivity.MenuItem();
            settingCategoryItem.type = 0;
            settingCategoryItem.id = 1;
            settingCategoryItem.iconResId = R.drawable.txe_ic_category_manage_u2;
            settingCategoryItem.title = getString(R.string.txe_course_category_manage);
            // The callback's index is the item's position in this array, so 0 opens add-course and
            // 1 opens category management.
            setMenus(new BaseActivity.MenuItem[]{addCourseItem, settingCategoryItem}, new BaseActivity.MenuClickListener() {
                @Override
                public void onMenuClick(int index, Object data) {
                    switch (index) {
                        case 0:
                            TXEAddEditCourseActivity.startAddCourse(TXECourseSettingMainActivity.this);
                            break;
                        case 1:
                            TXECourseCategoryManageActivity.start(TXECourseSettingMainActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void initFilterMenus() {
        // Tab 0 starts with the same title string as defaultStatus.
        tabTitles = new String[]{getString(R.string.txe_course_status_doing), getString(R.string.txe_course_type),
                getString(R.string.txe_course_category), getString(R.string.txe_course_teacher)};
        dropDownMenu.setTabs(tabTitles);
        dropDownMenu.setOnTabClickListener(this);

        dropDownMenu.setGetContentHeight(this);
        //状态筛选
        defaultStatus = new TXEBaseFilterDataModel();
        ((TXEBaseFilterDataModel) defaultStatus).title = getString(R.string.txe_course_status_doing);
        ((TXEBaseFilterDataModel) defaultStatus).id = 0L;
        // defaultStatus has id 0, so statusId begins at 0 and the list initially loads that
        // status.
        selectedStatus = defaultStatus;
        statusId = (int) selectedStatus.getId();

        statusFilter = new CourseStatusFilter(this, dropDownMenu);
        statusFilter.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel item) {
                // A null item, or the status already in effect, returns early, so re-picking the
                // current status does not trigger a reload.
                if (item == null || statusId == (int) item.getId())
                    return;

                selectedStatus = item;
                statusId = (int) item.getId();

                //重新请求
                refreshCourseFragment();
            }
        });

        //类型筛选
        defaultType = new TXEBaseFilterDataModel();
        ((TXEBaseFilterDataModel) defaultType).title = getString(R.string.tx_filter_no_limit);
        ((TXEBaseFilterDataModel) defaultType).id = -1L;
        selectedType = defaultType;
        typeId = (int) selectedType.getId();

        typeFilter = new CourseTypeFilter(this, dropDownMenu);
        typeFilter.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel item) {
                if (item == null || typeId == (int) item.getId())
                    return;

                selectedType = item;
                typeId = (int) item.getId();

                // The tag row is rebuilt from scratch in a fixed order: the type chip (only when
                // the type is not -1), then a chip for each selectedTeachers item (type 2), then
                // each selectedCategories item (type 3). The containers stay hidden unless
                // addTagView adds at least one chip.
                tagContainer.removeAllViews();
                filterContainer.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

                if (selectedType != null && -1L != selectedType.getId()) {
                    addTagView(selectedType.getId(), selectedType.getTitle(), 1);
                }
                //课程类别
                for (TXFilterDataModel teacherItem : selectedTeachers) {
                    addTagView(teacherItem.getId(), teacherItem.getTitle(), 2);
                }
                //老师
                for (TXFilterDataModel catetoryItem : selectedCategories) {
                    addTagView(catetoryItem.getId(), catetoryItem.getTitle(), 3);
                }

                //重新请求
                refreshCourseFragment();
            }
        });

        //课程类别,多选
        selectedTeachers = new ArrayList<>();
        teacherFilter = new CategoryCourseFilter(this, dropDownMenu);
        teacherFilter.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                // A null confirm is ignored; otherwise the whole selection is replaced by the
                // confirmed list and the chips are rebuilt in the same order as above.
                if (data != null) {
                    tagContainer.removeAllViews();
                    filterContainer.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);

                    if (selectedType != null && -1L != selectedType.getId()) {
                        addTagView(selectedType.getId(), selectedType.getTitle(), 1);
                    }
                    selectedTeachers.clear();
                    // data must be a List of TXFilterDataModel; clearing before addAll means a
                    // confirmed empty list removes every chip of this kind.
                    selectedTeachers.addAll((List<TXFilterDataModel>) data);
                    for (TXFilterDataModel teacherItem : selectedTeachers) {
                        addTagView(teacherItem.getId(), teacherItem.getTitle(), 2);
                    }

                    for (TXFilterDataModel catetoryItem : selectedCategories) {
                        addTagView(catetoryItem.getId(), catetoryItem.getTitle(), 3);
                    }

                    //重新请求
                    refreshCourseFragment();
                }
            }
        });

        selectedCategories = new ArrayList<>();
        categoryFilter = new OrgTeacherFilterMenu(this, dropDownMenu);
        categoryFilter.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                if (data != null) {
                    tagContainer.removeAllViews();
                    filterContainer.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);

                    if (selectedType != null && -1L != selectedType.getId()) {
                        addTagView(selectedType.getId(), selectedType.getTitle(), 1);
                    }

                    for (TXFilterDataModel teacherItem : selectedTeachers) {
                        addTagView(teacherItem.getId(), teacherItem.getTitle(), 2);
                    }

                    selectedCategories.clear();
                    // Same replacement rule as tab 2, applied to selectedCategories.
                    selectedCategories.addAll((List<TXFilterDataModel>) data);

                    for (TXFilterDataModel catetoryItem : selectedCategories) {
                        addTagView(catetoryItem.getId(), catetoryItem.getTitle(), 3);
                    }

                    //重新请求
                    refreshCourseFragment();
                }
            }
        });
    }

    private void showCourseFragment() {
        // After the activity is recreated, the fragment manager may already hold a fragment under
        // TAG. It is then reused and the method returns, which avoids adding it twice and keeps
        // its original arguments.
        if (courseFragment == null) {
            courseFragment = (OrgCourseListFragment) getSupportFragmentManager().findFragmentByTag(TAG);
            if (courseFragment != null) {
                return;
            }
            courseFragment = new OrgCourseListFragment();
        }
        Bundle bundle = new Bundle();
        // Only the status travels in the arguments; the type and the id lists reach the fragment
        // later through refreshCourseFragment.
        bundle.putInt("course_status", statusId);
        courseFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.txe_course_list_fl, courseFragment, TAG).commitAllowingStateLoss();
    }

    private void refreshCourseFragment() {
        // Does nothing until the fragment is attached. Selections made before that stay in the
        // fields and are pushed on a later refresh.
        if (courseFragment != null && courseFragment.isAdded()) {
            //按状态筛选
            courseFragment.setCourseStatus(statusId);
            //按课程类型筛选
            courseFragment.setFilterType(typeId);
            //课程类别
            Long[] groupIds = new Long[selectedTeachers.size()];
            int index = 0;
            for (TXFilterDataModel teacherItem : selectedTeachers) {
                groupIds[index] = teacherItem.getId();
                index++;
            }
            courseFragment.setGroupIds(groupIds);
            //老师
            index = 0;
            Long[] courseIds = new Long[selectedCategories.size()];
            for (TXFilterDataModel catetoryItem : selectedCategories) {
                courseIds[index] = catetoryItem.getId();
                index++;
            }
            courseFragment.setCourseIds(courseIds);

            //重新请求
            courseFragment.reloadData();
        }
    }


    /**
     * Only stores the event's url as the keyword; no reload follows.
     */
    public void onEventMainThread(QrCodeEvent event) {
        if (event != null) {
            searchKeyword = event.url;
        }
    }

    /**
     * Reloads the list with the current filters unchanged.
     */
    public void onEventMainThread(IdNameItem event) {
        refreshCourseFragment();
    }

    /**
     * Drops the first selectedTeachers entry whose id matches the event. The loop breaks right
     * after the removal so iteration does not go on over the changed list.
     */
    public void onEventMainThread(IdNameEvent event) {
        for (TXFilterDataModel item : selectedTeachers) {
            if (event.id == item.getId()) {
                selectedTeachers.remove(item);
                refreshTagViews();
                refreshCourseFragment();
                break;
            }
        }
    }

    /**
     * Renames a matching selected item in place, but only when it is a
     * TXEOrgCategoryCourseNumListModel.Data. Chips and the list are then rebuilt so they read the
     * item again.
     */
    public void onEventMainThread(IdNameTask event) {
        for (TXFilterDataModel item : selectedTeachers) {
            if (event.id == item.getId()) {
                if (item instanceof TXEOrgCategoryCourseNumListModel.Data) {
                    ((TXEOrgCategoryCourseNumListModel.Data) item).groupName = event.name;

                    refreshTagViews();
                    refreshCourseFragment();
                }
                break;
            }
        }
    }

    public void onEventMainThread(IdItem event) {
        refreshCourseFragment();
    }


    /**
     * Same chip rebuild as the filter callbacks, for changes that come from events rather than
     * from the menu.
     */
    private void refreshTagViews() {
        tagContainer.removeAllViews();
        filterContainer.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);

        if (selectedType != null && -1L != selectedType.getId()) {
            addTagView(selectedType.getId(), selectedType.getTitle(), 1);
        }
        //课程类别
        for (TXFilterDataModel teacherItem : selectedTeachers) {
            addTagView(teacherItem.getId(), teacherItem.getTitle(), 2);
        }
        //老师
        for (TXFilterDataModel catetoryItem : selectedCategories) {
            addTagView(catetoryItem.getId(), catetoryItem.getTitle(), 3);
        }
    }

    @Override
    public int getContentHeight(int index) {
        // Tabs 0 and 1 report -1, and tabs 2 and 3 report 100; the drop-down menu decides how each
        // value is used.
        int height = 100;
        if (0 == index || 1 == index) {
            height = -1;
        }
        return height;
    }

    @Override
    public View getTabView(int index) {
        switch (index) {
            case 0:
                statusFilter.initData(index, selectedStatus);
                statusFilter.populateFilters();
                return statusFilter.getView();
            case 1:
                typeFilter.initData(index, selectedType);
                typeFilter.populateFilters();
                return typeFilter.getView();
            case 2:
                teacherFilter.initData(index, selectedTeachers);
                return teacherFilter.getView();
            case 3:
                categoryFilter.initData(index, selectedCategories);
                return categoryFilter.getView();
        }
        return null;
    }

    /**
     * Adds one chip that remembers its id and kind (1 type, 2 selectedTeachers, 3
     * selectedCategories), so tapping it can undo exactly that choice.
     */
    private void addTagView(final long id, String text, final int type) {
        // The inflater comes from HubbleStatisticsSDK.getContext() rather than from this activity.
        LayoutInflater mInflater = LayoutInflater.from(HubbleStatisticsSDK.getContext());
        final View tagView = mInflater.inflate(R.layout.tx_layout_label_blue_u2, tagContainer, false);
        LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        tagParams.rightMargin = (int) getResources().getDimension(R.dimen.tx_padding_lr);
        tagView.setLayoutParams(tagParams);
        TextView tagTextView = (TextView) tagView.findViewById(R.id.tx_label_text);
        tagTextView.setText(text);
        // Any added chip makes the filter row and divider visible.
        filterContainer.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        tagContainer.addView(tagView);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagContainer.removeView(tagView);

                // Kind 0 resets the status, and kind 1 resets the type to -1. Kinds 2 and 3 remove
                // the first entry with the chip's id and then break out of the loop.
                if (type == 0) {
                    selectedStatus = defaultStatus;
                    statusId = (int) selectedStatus.getId();
                } else if (1 == type) {
                    selectedType = defaultType;
                    typeId = (int) selectedType.getId();
                } else if (2 == type) {
                    for (TXFilterDataModel teacherItem : selectedTeachers) {
                        if (teacherItem.getId() == id) {
                            selectedTeachers.remove(teacherItem);
                            break;
                        }
                    }
                } else if (3 == type) {
                    for (TXFilterDataModel categoryItem : selectedCategories) {
                        if (categoryItem.getId() == id) {
                            selectedCategories.remove(categoryItem);
                            break;
                        }
                    }
                }

                // When the last chip is gone, the row and divider are hidden again before the
                // reload.
                if (tagContainer.getChildCount() <= 0) {
                    filterContainer.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }

                //重新请求
                refreshCourseFragment();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }
}
