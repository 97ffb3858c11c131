/*
 * Shows a paged list of teachers that the user narrows with two drop-down tabs: one picks the
 * status (normal or deleted), the other picks the sort order. It also offers search, add-teacher
 * and course-time menu entries, and per-row delete, clean and reuse actions. Filter changes write
 * teacherStatus, statusOrder and sortType and then call reloadData. onRefresh resets pageIndex to
 * 1, and requestTeachers sends the current fields; its callback replaces or appends rows according
 * to the page number that comes back. Each network action keeps its RequestHandle so that a repeat
 * cancels the earlier call, and onDestroy cancels them all. The onEventMainThread handlers patch
 * or reload the list when teachers change elsewhere.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainRemoveAllModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainStatusModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour.TXETeacherCourseTimeListActivity;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.OnItemClickListener;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.ApiCallbacks;
import unnamed.DataCallbacks;
import unnamed.TXDataService;
import unnamed.TeacherChangedEvent;
import unnamed.TeacherCleanedEvent;
import unnamed.TeacherMainCell;
import unnamed.TeacherOrderStatusMenu;
import unnamed.TeacherRequestManager;
import unnamed.TeacherStatusChangedEvent;
import unnamed.TeacherUpdatedEvent;
import unnamed.TeacherUsingStatusMenu;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
/**
 * Serves as its own click listener for the clear-all text, as the drop-down's tab-view and
 * content-height provider, and as the action listener that every TeacherMainCell reports delete
 * and reuse taps to.
 */
public class TXETeacherMainActivity extends BaseListActivity3<TXETeacherMainModel> implements View.OnClickListener, TXDropDownMenu.ContentHeightProvider, TXDropDownMenu.TabViewProvider, TeacherMainCell.TeacherActionListener {

    /**
     * Every list, delete, clean, reuse and clear-all request in this screen goes through this one
     * request manager, taken from the factory when the activity is constructed.
     */
    private TeacherRequestManager teacherApi = ServiceFactory.getInstance().getTeacherRequestManager();

    /**
     * Next page to request: 1 means the first page. A successful response sets it to the returned
     * page plus one, and onRefresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * TeacherStatus value chosen in the first tab. It decides which sort mapping applies and
     * whether the clear-all bar is visible.
     */
    private int teacherStatus;
    /**
     * Together with sortType this encodes the chosen sort option. For normal teachers it equals
     * orderFilterId / 2, so option 5 gives statusOrder 2.
     */
    private int statusOrder;
    /**
     * For normal teachers, even option ids give 2 and odd ids give 1; for example, option 5 gives
     * 1. Deleted teachers use 2 for option 0 and 1 for option 1.
     */
    private int sortType;

    /**
     * Sent with every list request. loadResources sets it and this class never reassigns it;
     * keyword search happens in the separate search screen.
     */
    private String searchKeyword;

    private TXDropDownMenu dropDownMenu;
    /**
     * The string arrays are filled in loadResources. usingStatusNames is indexed by a
     * TeacherStatus value, and index 0 of each order array is the label for the default sort.
     */
    private String[] tabNames;
    private String[] usingStatusNames;
    private String[] orderUsingNames;
    private String[] orderDeletedNames;

    /**
     * The two menus sit in the drop-down. The matching models hold the current selection and are
     * passed to initData each time a tab view is built.
     */
    private TeacherUsingStatusMenu statusFilter;
    private TeacherOrderStatusMenu orderFilter;
    private TXFilterDataModel statusFilterModel;
    private TXFilterDataModel orderFilterModel;
    /**
     * Id of the selected sort option; 0 is the default, and a status change resets it to 0.
     */
    private int orderFilterId;

    private TextView clearText;
    /**
     * Container of the clear-all text. It is shown only while a non-normal status is selected.
     */
    private View clearLayout;

    /**
     * One handle per kind of request. Starting a new request of the same kind cancels the held
     * one, and onDestroy cancels every one still held.
     */
    private RequestHandle refreshRequest;
    private RequestHandle loadMoreRequest;
    private RequestHandle clearRequest;
    private RequestHandle cleanRequest;
    private RequestHandle reuseRequest;
    private RequestHandle deleteRequest;

    @Override
    public void onItemClick(TXETeacherMainModel model, View view) {
        // A row tap opens that teacher's edit screen.
        openTeacher(model, view);
    }

    @Override
    public void onLoadMore(TXETeacherMainModel model) {
        // The list asks for more rows when it reaches its end. The model passed in is not used to
        // pick the page; pageIndex does that.
        loadNextPage(model);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXETeacherMainActivity.class));
    }

    /**
     * Inflates the layout and wires the clear-all text to onClick before any filter state exists,
     * then returns true.
     */
    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_teacher_main);

        clearLayout = findViewById(R.id.txe_activity_teacher_main_clear_ll);
        clearText = (TextView) findViewById(R.id.txe_activity_teacher_main_clear_tv);
        clearText.setOnClickListener(this);
        return true;
    }

    /**
     * initDropDownMenu reads these arrays and onCreate calls it after super.onCreate, so this must
     * already have run by then.
     */
    @Override
    protected void loadResources() {
        super.loadResources();
        tabNames = getResources().getStringArray(R.array.txe_activity_teacher_main_tab);
        usingStatusNames = getResources().getStringArray(R.array.txe_activity_teacher_main_using_status);
        orderUsingNames = getResources().getStringArray(R.array.txe_activity_teacher_main_order_status_of_using);
        orderDeletedNames = getResources().getStringArray(R.array.txe_activity_teacher_main_order_status_of_delete);

        // Initial filter is normal teachers with the default sort: sortType 2 and statusOrder 0,
        // which is what orderFilterId 0 maps to.
        teacherStatus = TXErpModelConst.TeacherStatus.NORMAL.getValue();
        statusOrder = 0;
        sortType = 2;
        searchKeyword = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSearchBar();
        setRightIcon(R.drawable.tx_ic_title_more_blue);
        setSearchHint(getString(R.string.txe_activity_teacher_main_search_hint));
        // Tapping the search bar opens the search screen with request code 10001; onActivityResult
        // reloads the list when that screen returns RESULT_OK.
        setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXETeacherMainSearchActivity.launchForResult(TXETeacherMainActivity.this, 10001);
            }
        });
        // The ids 0 and 1 set on these two menu items are the values the switch in onMenuClick
        // matches.
        BaseActivity.MenuItem addItem = new BaseActivity.MenuItem();
        addItem.id = 0;
        addItem.type = 0;
        addItem.title = getString(R.string.txe_activity_teacher_main_add);
        addItem.iconResId = R.drawable.txe_ic_teacher_main_add;
        BaseActivity.MenuItem inoutItem = new BaseActivity.MenuItem();
        inoutItem.id = 1;
        inoutItem.type = 0;
        inoutItem.title = getString(R.string.txe_activity_teacher_main_checkout);
        inoutItem.iconResId = R.drawable.txe_ic_teacher_main_checkout;
        setMenuItems(new BaseActivity.MenuItem[]{
                addItem, inoutItem
        }, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object object) {
                switch (menuId) {
                    case 0:
                        // Passes 0L as the teacher id, whereas openTeacher passes an existing
                        // teacher's lastId.
                        TXEAddTeacherActivity.start(TXETeacherMainActivity.this, 0L);
                        break;
                    case 1:
                        TXETeacherCourseTimeListActivity.launch((Context) TXETeacherMainActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });

        // Runs last because it needs the string arrays from loadResources and the drop-down view
        // from the inflated layout.
        initDropDownMenu();
    }

    /**
     * Builds both filter menus and their initial selections. Tab 0 holds the status menu and tab 1
     * the sort menu; getTabView hands these menus to the drop-down.
     */
    private void initDropDownMenu() {
        dropDownMenu = (TXDropDownMenu) findViewById(R.id.txe_activity_teacher_main_ddm);
        dropDownMenu.setTabs(tabNames);

        dropDownMenu.setOnTabClickListener(this);
        dropDownMenu.setGetContentHeight(this);
        // The first tab starts on the normal status; its label is looked up by using the NORMAL
        // value as an index into usingStatusNames.
        statusFilterModel = new TXETeacherMainStatusModel();
        ((TXETeacherMainStatusModel) statusFilterModel).text = usingStatusNames[TXErpModelConst.TeacherStatus.NORMAL.getValue()];
        ((TXETeacherMainStatusModel) statusFilterModel).type = TXErpModelConst.TeacherStatus.NORMAL.getValue();
        statusFilter = new TeacherUsingStatusMenu(TXETeacherMainActivity.this, dropDownMenu);
        statusFilter.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(final TXFilterDataModel object) {
                // Ignores a null pick and a re-pick of the current status, so the list is not
                // reloaded for nothing.
                if (object == null || teacherStatus == object.getId()) {
                    return;
                }
                statusFilterModel = object;
                teacherStatus = (int) object.getId();
                // The order menu is told the new status. The sort selection then returns to the
                // default, labelled with entry 0 of the names array that matches the status.
                orderFilter.setStatus(teacherStatus);
                orderFilterId = 0;
                ((TXETeacherMainStatusModel) orderFilterModel).text = teacherStatus == TXErpModelConst.TeacherStatus.NORMAL.getValue() ? orderUsingNames[0] : orderDeletedNames[0];
                ((TXETeacherMainStatusModel) orderFilterModel).type = 0;
                // Only the bar's visibility differs between the two branches; both use sortType 2
                // for the reset default sort.
                if (TXErpModelConst.TeacherStatus.NORMAL.getValue() == teacherStatus) {
                    clearLayout.setVisibility(View.GONE);
                    sortType = 2;
                } else {
                    clearLayout.setVisibility(View.VISIBLE);
                    sortType = 2;
                }
                statusOrder = 0;
                // Called for its side effects: it re-initializes the order menu with the reset
                // model and restores the second tab's title. The returned view is discarded.
                getTabView(1);
                reloadData();
            }
        });

        // The sort tab starts on option 0, labelled with the first normal-status sort name.
        orderFilterModel = new TXETeacherMainStatusModel();
        ((TXETeacherMainStatusModel) orderFilterModel).text = orderUsingNames[0];
        ((TXETeacherMainStatusModel) orderFilterModel).type = 0;
        orderFilter = new TeacherOrderStatusMenu(TXETeacherMainActivity.this, dropDownMenu);
        orderFilter.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(final TXFilterDataModel object) {
                if (object == null) {
                    return;
                }
                // Picking the option already in use does not reload. It only puts back the second
                // tab's plain title when that option is the default.
                if (orderFilterId == (int) object.getId()) {
                    if (orderFilterId == 0) {
                        dropDownMenu.setTabTitle(tabNames[1], 1);
                    }
                    return;
                }
                orderFilterModel = object;
                orderFilterId = (int) object.getId();
                // 排序项决定排序方式和排序字段
                if (TXErpModelConst.TeacherStatus.NORMAL.getValue() == teacherStatus) {
                    // Example: option 3 gives sortType 1 and statusOrder 1. Ids outside 0–7 leave
                    // both values unchanged.
                    switch (orderFilterId) {
                        case 0:
                            sortType = 2;
                            statusOrder = 0;
                            break;
                        case 1:
                            sortType = 1;
                            statusOrder = 0;
                            break;
                        case 2:
                            sortType = 2;
                            statusOrder = 1;
                            break;
                        case 3:
                            sortType = 1;
                            statusOrder = 1;
                            break;
                        case 4:
                            sortType = 2;
                            statusOrder = 2;
                            break;
                        case 5:
                            sortType = 1;
                            statusOrder = 2;
                            break;
                        case 6:
                            sortType = 2;
                            statusOrder = 3;
                            break;
                        case 7:
                            sortType = 1;
                            statusOrder = 3;
                            break;
                        default:
                            break;
                    }
                } else if (TXErpModelConst.TeacherStatus.DELETED.getValue() == teacherStatus) {
                    if (orderFilterId == 0) {
                        sortType = 2;
                    } else if (1 == orderFilterId) {
                        sortType = 1;
                    }
                }
                // 默认排序时重置第二个标签的标题
                if (orderFilterId == 0) {
                    dropDownMenu.setTabTitle(tabNames[1], 1);
                }
                reloadData();
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_teacher_main_lv;
    }

    /**
     * Cancels any page request still in flight, then asks for pageIndex with the current filters.
     * The model argument is not used.
     */
    public void loadNextPage(TXETeacherMainModel lastCellModel) {
        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
        }
        loadMoreRequest = requestTeachers();
    }

    /**
     * Load-more is cancelled as well, so that an older page's response cannot append rows to the
     * list this refresh is about to replace.
     */
    @Override
    public void onRefresh() {
        if (refreshRequest != null) {
            refreshRequest.cancel();
        }
        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
            loadMoreRequest = null;
        }
        this.pageIndex = 1;
        refreshRequest = requestTeachers();
    }

    @Override
    public Cell<TXETeacherMainModel> onCreateCell(int cellType) {
        // Every cell reports its delete and reuse taps back to this activity.
        return new TeacherMainCell(this, this, false);
    }

    /**
     * Reads the filter fields as they are when called, so a reload after a filter change uses the
     * new values. The callback decides what to do from the page the server echoes back, not from
     * pageIndex.
     */
    private RequestHandle requestTeachers() {
        return teacherApi.fetchTeacherMainList(TXETeacherMainActivity.this,
                pageIndex,
                teacherStatus,
                statusOrder,
                sortType,
                searchKeyword,
                new DataCallbacks.ListCallback<TXETeacherMainModel>() {
                    @Override
                    public void onResult(ApiError error, List<TXETeacherMainModel> data, Object other) {
                        // other 为本次请求的页码
                        int requestPage = (int) other;
                        if (error.code == 0) {
                            if (requestPage == 1) {
                                // The first page replaces all rows. While deleted teachers are
                                // shown, the clear-all text is enabled only if that page has rows.
                                listView.setAllData(data);
                                if (TXErpModelConst.TeacherStatus.DELETED.getValue() == teacherStatus) {
                                    if (data == null || data.isEmpty()) {
                                        clearText.setEnabled(false);
                                    } else {
                                        clearText.setEnabled(true);
                                    }
                                }
                            } else {
                                listView.addAllData(data);
                            }
                            // For example, a successful response for page 1 makes the next
                            // load-more request page 2.
                            pageIndex = requestPage + 1;
                        } else {
                            // A first-page failure shows the refresh error in the list and
                            // disables clear-all for the deleted view. A later-page failure only
                            // shows a load-more error and keeps pageIndex as it was.
                            if (requestPage == 1) {
                                listView.showRefreshError(TXETeacherMainActivity.this, error.code, error.msg);
                                if (TXErpModelConst.TeacherStatus.DELETED.getValue() == teacherStatus) {
                                    clearText.setEnabled(false);
                                }
                            } else {
                                listView.showLoadMoreError(TXETeacherMainActivity.this, error.code, error.msg);
                            }
                        }
                    }
                });
    }

    /**
     * A null model is ignored. Otherwise the edit screen opens for the row's lastId.
     */
    public void openTeacher(TXETeacherMainModel model, View view) {
        if (model != null) {
            TXEAddTeacherActivity.start(TXETeacherMainActivity.this, model.lastId);
        }
    }

    /**
     * A normal teacher gets a confirmation and then deleteTeacher. A deleted teacher gets a
     * confirmation and then deleteAllTeacher for that one id. Rows with any other status do
     * nothing.
     */
    @Override
    public void onDeleteClick(final TXETeacherMainModel model) {
        if (TXErpModelConst.TeacherStatus.NORMAL.getValue() == model.status.getValue()) {
            DialogBuilder.createDialog(TXETeacherMainActivity.this, null, (getString(R.string.txe_delete_teacher_tips)),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_delete), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            deleteTeacher(model);
                        }
                    });
        } else if (TXErpModelConst.TeacherStatus.DELETED.getValue() == model.status.getValue()) {
            DialogBuilder.createDialog(TXETeacherMainActivity.this, "", (getString(R.string.txe_clean_teacher_tips)),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            LoadingDialog.show(TXETeacherMainActivity.this);
                            // Cancels an earlier clean that is still pending before starting this
                            // one.
                            if (cleanRequest != null) {
                                cleanRequest.cancel();
                            }
                            cleanRequest = teacherApi.deleteAllTeacher(TXETeacherMainActivity.this, model.lastId, new TXDataService.ResultCallback() {
                                @Override
                                public void onResult(ApiError error, Object other) {
                                    // Skips all UI work once the activity is no longer active.
                                    if (isActive()) {
                                        LoadingDialog.dismiss();
                                        if (0 == error.code) {
                                            listView.removeData(model);
                                            // The empty check is posted to the list view's queue
                                            // instead of running right after removeData. When the
                                            // last row goes, clear-all is disabled.
                                            listView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listView.isEmptyData()) {
                                                        clearText.setEnabled(false);
                                                    }
                                                }
                                            });
                                        } else if (2013031000 == error.code) {
                                            ToastHelper.showResId(TXETeacherMainActivity.this, R.string.txe_clean_teacher_has_record);
                                        } else {
                                            ToastHelper.showResId(TXETeacherMainActivity.this, R.string.txe_clean_teacher_failed);
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void onReuseClick(final TXETeacherMainModel model) {
        LoadingDialog.show(this);
        if (reuseRequest != null) {
            reuseRequest.cancel();
        }
        reuseRequest = teacherApi.removeTeacher(TXETeacherMainActivity.this, model.lastId, new TXDataService.ResultCallback() {
            @Override
            public void onResult(ApiError error, Object other) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (0 == error.code) {
                        listView.removeData(model);
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listView.isEmptyData()) {
                                    clearText.setEnabled(false);
                                }
                            }
                        });
                        TXEAddTeacherActivity.start(TXETeacherMainActivity.this, model.lastId);
                    } else {
                        ToastHelper.showText(TXETeacherMainActivity.this, getString(R.string.txe_cell_teacher_main_reuse_fail));
                    }
                }
            }
        });
    }

    /**
     * Removes the row only after the server confirms success. The clear-all text is not touched
     * here because this path is only for normal teachers, whose view hides the bar.
     */
    private void deleteTeacher(final TXETeacherMainModel model) {
        LoadingDialog.show(this);
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
        deleteRequest = teacherApi.deleteTeacher(TXETeacherMainActivity.this, model.lastId, new TXDataService.ResultCallback() {
            @Override
            public void onResult(ApiError error, Object other) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (0 == error.code) {
                        ToastHelper.showText(TXETeacherMainActivity.this, getString(R.string.tx_delete_success));
                        listView.removeData(model);
                    } else {
                        ToastHelper.showText(TXETeacherMainActivity.this, getString(R.string.tx_delete_fail));
                    }
                }
            }
        });
    }

    @Override
    public int getContentHeight(int tabIndex) {
        // Returns -1 for every tab; TXDropDownMenu decides what that value means.
        return -1;
    }

    @Override
    public View getTabView(int tabIndex) {
        if (tabIndex == 0) {
            statusFilter.initData(tabIndex, statusFilterModel);
            return statusFilter.getView();
        } else if (1 == tabIndex) {
            orderFilter.initData(tabIndex, orderFilterModel);
            // 默认排序时重置第二个标签的标题
            if (orderFilterId == 0) {
                dropDownMenu.setTabTitle(tabNames[1], tabIndex);
            }
            return orderFilter.getView();
        }
        return null;
    }

    /**
     * Public read of the selected sort option id; 0 is the default.
     */
    public int getOrderFilterId() {
        return orderFilterId;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txe_activity_teacher_main_clear_tv) {
            if (clearRequest != null) {
                clearRequest.cancel();
            }
            clearRequest = teacherApi.removeAllTeachers(this, 0, new ApiCallbacks.ApiCallback<TXETeacherMainRemoveAllModel>() {
                @Override
                public void onResult(ApiError error, final TXETeacherMainRemoveAllModel model, Object other) {
                    if (0 == error.code) {
                        // When invalidCount is above 0, the message includes that count; otherwise
                        // the plain clear-all message is shown.
                        DialogBuilder.createDialog(TXETeacherMainActivity.this, "", model.invalidCount > 0 ? getString(R.string.txe_activity_main_clear_all_teacher_part_has_course_record, model.invalidCount) : getString(R.string.txe_activity_main_clear_all_teacher),
                                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        LoadingDialog.show(TXETeacherMainActivity.this);
                                        // The first step's handle is cancelled and cleared before
                                        // the field is reused for the second step.
                                        if (clearRequest != null) {
                                            clearRequest.cancel();
                                            clearRequest = null;
                                        }
                                        clearRequest = teacherApi.removeAllTeachers(TXETeacherMainActivity.this, 1, new ApiCallbacks.ApiCallback<TXETeacherMainRemoveAllModel>() {
                                            @Override
                                            public void onResult(ApiError error, TXETeacherMainRemoveAllModel model, Object other) {
                                                if (isActive()) {
                                                    LoadingDialog.dismiss();
                                                    if (0 == error.code) {
                                                        ToastHelper.showText(TXETeacherMainActivity.this, getString(R.string.txe_clean_teacher_success));
                                                        // On success the whole list reloads instead of
                                                        // removing rows one by one.
                                                        reloadData();
                                                    } else {
                                                        ToastHelper.showText(TXETeacherMainActivity.this, getString(R.string.txe_clean_teacher_failed));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                    } else if (2013031001 == error.code) {
                        ToastHelper.showResId(TXETeacherMainActivity.this, R.string.txe_activity_main_clear_all_teacher_all_has_course_record);
                    } else {
                        ToastHelper.showText(TXETeacherMainActivity.this, error.msg);
                    }
                }
            });
        }
    }

    public void onEventMainThread(TeacherChangedEvent event) {
        // Any teacher change raised elsewhere triggers a full reload with the current filters.
        reloadData();
    }

    /**
     * Finds the row whose lastId equals the event teacher's id. If its status is unchanged, the
     * name and avatar are updated in place; otherwise the row is dropped because it no longer fits
     * the shown status. Only the first match is handled, and iteration stops right after it.
     */
    public void onEventMainThread(TeacherUpdatedEvent event) {
        if (event.teacher == null) {
            return;
        }
        for (TXETeacherMainModel model : listView.getAllData()) {
            if (model.lastId == event.teacher.id) {
                if (model.status == event.teacher.status) {
                    model.avatar = event.teacher.avatarUrl;
                    model.teacherName = event.teacher.name;
                    listView.updateData(model);
                } else {
                    listView.removeData(model);
                }
                break;
            }
        }
    }

    /**
     * Ids of 0 or below are ignored. The row count is checked before the removal, so removing the
     * last row also disables clear-all.
     */
    public void onEventMainThread(TeacherCleanedEvent event) {
        if (event.teacherId > 0) {
            List<TXETeacherMainModel> models = listView.getAllData();
            for (TXETeacherMainModel model : models) {
                if (event.teacherId == model.lastId) {
                    if (models.size() <= 1) {
                        clearText.setEnabled(false);
                    }
                    listView.removeData(model);
                    break;
                }
            }
        }
    }

    /**
     * Removes the row only when its status differs from the new one; a matching status leaves the
     * row in place. The last-row check works as in the clean handler.
     */
    public void onEventMainThread(TeacherStatusChangedEvent event) {
        if (event.teacherId > 0) {
            List<TXETeacherMainModel> models = listView.getAllData();
            for (TXETeacherMainModel model : models) {
                if (event.teacherId == model.lastId && event.status != model.status) {
                    if (models.size() <= 1) {
                        clearText.setEnabled(false);
                    }
                    listView.removeData(model);
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the search screen, request code 10001, reloads the list.
        if (Activity.RESULT_OK == resultCode && 10001 == requestCode) {
            reloadData();
        }
    }

    @Override
    protected void onDestroy() {
        // All six handles are cancelled and cleared before super.onDestroy, so no pending request
        // is left holding this screen.
        if (refreshRequest != null) {
            refreshRequest.cancel();
            refreshRequest = null;
        }

        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
            loadMoreRequest = null;
        }

        if (clearRequest != null) {
            clearRequest.cancel();
            clearRequest = null;
        }

        if (cleanRequest != null) {
            cleanRequest.cancel();
            cleanRequest = null;
        }

        if (deleteRequest != null) {
            deleteRequest.cancel();
            deleteRequest = null;
        }

        if (reuseRequest != null) {
            reuseRequest.cancel();
            reuseRequest = null;
        }
        super.onDestroy();
    }
}
