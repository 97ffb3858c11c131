/*
 * Shows a paged to-do list split into an unexpired section and an expired section, each headed by
 * a title row, where filterType decides which sections appear and which empty texts are used.
 * onRefresh calls the abstract refreshData, cancels both pending requests and asks requestPage for
 * the page in pageNum. Page 1 is laid out by buildItemList, and later pages append only their
 * expired items. Delete, check and detail-screen results edit rows in place through
 * removeItemFromList, which updates unexpiredCount and expiredCount along with the rows. Any
 * successful change sets dataChanged for subclasses to read.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCRelateStudentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoDetailModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCAddToDoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoDetailActivity;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办列表基本类
 */

public abstract class ToDoListBaseActivity extends BaseListActivity3 implements TodoListCell.TodoItemListener, TodoTitleCell.TodoTitleListener {

    /**
     * One service object carries every page, delete, check and bulk request below.
     */
    protected CrmToDoService service = DataServiceManager.getInstance().getDashboardService();

    /**
     * The filter values go into every page request. pageNum is the page requestPage asks for next;
     * after each successful load it becomes the returned page number plus one.
     */
    protected int filterOwnerId, filterClassId, filterStartTime, filterEndTime, pageNum;

    /**
     * The pending first-page and load-more requests. Each is cancelled before it is replaced, and
     * both are cancelled in onDestroy.
     */
    private RequestHandle listRequest, loadMoreRequest;

    /**
     * Number of real rows in the unexpired section as shown, not counting title or placeholder
     * rows; filterType 2 sets it to 0 because that section is dropped.
     */
    private int unexpiredCount;
    /**
     * Number of real rows in the expired section; onCreateCell and the background colour rule both
     * read it.
     */
    private int expiredCount;
    /**
     * Set after any successful change made from this screen and read back through isDataChanged().
     * A detail screen that returns an unrecognised action leaves it as it was.
     */
    private boolean dataChanged = false;

    /**
     * Text view inside the empty view, found in onCreateEmptyView; getTabView does nothing while
     * it is still null.
     */
    private TextView emptyMessageView;

    /** The filter bar on top of the list; made by initView in filter mode only. */
    protected TXDropDownMenu dropDownMenu;

    /**
     * Filter set by the subclass through setFilterType, 0 by default; values -1, 1, 2 and 3 change
     * the layout, the empty text and what a check does to a row.
     */
    private int filterType;

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txc_activity_todo_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        // Request code 10002 ties the add screen to onActivityResult, which reloads the whole list
        // when that screen returns RESULT_OK.
        findViewById(R.id.txc_activity_todo_list_add_comment_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXCAddToDoActivity.startFromBacklog(ToDoListBaseActivity.this, 0, 0, 10002);
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_activity_todo_list_lv;
    }

    /**
     * Subclasses return true to get the filter bar that initView adds.
     */
    public boolean isFilterMode() {
        return false;
    }

    /** Sets up the views above the list: in filter mode, a drop-down filter bar on top. */
    protected void initView() {
        // The menu goes into the parent of the add-comment layout at index 0; it is only made when
        // isFilterMode is true, so dropDownMenu stays null otherwise.
        if (isFilterMode()) {
            ViewGroup root = (ViewGroup) findViewById(R.id.txc_activity_todo_list_add_comment_ll).getParent();
            dropDownMenu = new TXDropDownMenu(this);
            root.addView(dropDownMenu, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
        // Called with the list's empty view; after the white background is set, the message text
        // follows filterType through getTabView.
        if (emptyView != null) {
            emptyView.setBackgroundColor(ContextCompat.getColor(this, R.color.TX_CO_WHITE));
            emptyMessageView = (TextView) emptyView.findViewById(R.id.tx_ids_list_empty_msg);
            getTabView(filterType);
        }
    }

    /**
     * Picks the empty text from a filter value: 3 gives the complete-empty string, 2 the
     * expired-empty string, and any other value (0, 1, -1) the general empty string. It runs again
     * on each successful page-1 load, so the text follows a changed filterType.
     */
    private void getTabView(int position) {
        if (emptyMessageView != null) {
            if(3 ==position){
                emptyMessageView.setText(getString(R.string.txc_to_do_list_complete_empty));
            } else if(2 == position){
                emptyMessageView.setText(getString(R.string.txc_to_do_list_expired_empty));
            } else {
                emptyMessageView.setText(getString(R.string.txc_to_do_list_empty));
            }
        }
    }

    @Override
    public Cell<TXCToDoModel> onCreateCell(int type) {
        // Type 1 (backlogId -1) is the unexpired title. Type 2 (backlogId -2) is the expired
        // title, whose last flag is expiredCount <= 0 as read when the cell is made. Types 3 and
        // 100, placeholders included, use the item cell.
        if (1 == type) {
            return new TodoTitleCell(this, true);
        } else if (2 == type) {
            return new TodoTitleCell(this, false, expiredCount <= 0);
        }
        return new TodoListCell(this, this);
    }

    @Override
    public void onRefresh() {
        // refreshData runs first, so any field it sets is already in place when requestPage reads
        // pageNum and the filters.
        refreshData();
        // Both requests are cancelled so that a late callback from an older request cannot write
        // into the refreshed list.
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
        }
        listRequest = requestPage();
    }

    @Override
    protected void onDestroy() {
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
            loadMoreRequest = null;
        }
        super.onDestroy();
    }

    /**
     * Serves both the first load and load-more: the page is whatever pageNum holds at call time,
     * and args in the callback is taken as the returned page number. Example: pageNum 1 succeeds,
     * so the list is replaced and pageNum becomes 2; the next call asks for page 2 and only
     * appends.
     */
    private RequestHandle requestPage() {
        return service.loadToDoList(this, pageNum, filterOwnerId,
                filterClassId, filterStartTime, filterEndTime,
                new ServiceDataHelper.ModelCallback<TXCToDoListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXCToDoListModel result, Object args) {
                        // A zero error code means success; error is read even then, so the
                        // callback expects it to be non-null.
                        if (error.code == 0) {
                            int num = (int) args;
                            // pageNum still holds the requested page here, since it is only
                            // advanced after this branch.
                            if (pageNum == 1) {
                                getTabView(filterType);
                                headerBinding.setAllData(buildItemList(result));
                            } else {
                                // Later pages add only their expired items, appended after the
                                // rows already shown.
                                headerBinding.appendData(result.expired);
                            }
                            pageNum = num + 1;
                        } else {
                            // On failure pageNum is left unchanged, so the next attempt asks for
                            // the same page. Page 1 shows a full-list error; later pages show a
                            // load-more error.
                            if (pageNum == 1) {
                                headerBinding.showLoadError(ToDoListBaseActivity.this, error.code, error.msg);
                            } else {
                                headerBinding.showLoadMoreError(ToDoListBaseActivity.this, error.code, error.msg);
                            }
                        }
                    }
                });
    }

    /**
     * Marks each item's section and first-of-section flag, lays out title rows (backlogId -1 and
     * -2) and placeholder rows (backlogId 0) by filterType, and sets both counts and the header
     * background. Example: filterType 0 with two unexpired and no expired items gives [title -1,
     * u1, u2, title -2, placeholder] with counts 2 and 0.
     */
    private List<TXCToDoModel> buildItemList(TXCToDoListModel result) {
        if (result.unexpired != null) {
            int index = 0;
            for (TXCToDoModel todo : result.unexpired) {
                todo.isToday = true;
                // isFirst is true only for the first item, because index++ compares the old value
                // before incrementing.
                todo.isFirst = index++ <= 0;
            }
        }
        if (result.expired != null) {
            int index = 0;
            for (TXCToDoModel todo : result.expired) {
                todo.isToday = false;
                todo.isFirst = index++ <= 0;
            }
        }

        List<TXCToDoModel> data = new ArrayList<>();

        final boolean noneToday;
        // The unexpired title goes first in both branches. With no unexpired items, a placeholder
        // row carrying the empty text keeps the section visible.
        if (result.unexpired != null && !result.unexpired.isEmpty()) {
            noneToday = false;
            unexpiredCount = result.unexpired.size();
            TXCToDoModel todayTitle = new TXCToDoModel();
            todayTitle.backlogId = -1;
            data.add(0, todayTitle);
            data.addAll(new ArrayList<>(result.unexpired));
        } else {
            noneToday = true;
            unexpiredCount = 0;
            TXCToDoModel todayTitle = new TXCToDoModel();
            todayTitle.backlogId = -1;
            data.add(0, todayTitle);
            TXCToDoModel model = new TXCToDoModel();
            model.backlogId = 0;
            if(3 == filterType){
                model.content = getString(R.string.txc_to_do_list_complete_empty);
            }else{
                model.content = getString(R.string.txc_to_do_list_empty);
            }
            data.add(model);
        }

        // With no unexpired items and some expired ones, filterType 2 drops the title and
        // placeholder, and filterType 1 adds no expired section. If neither list has items, the
        // result is empty, so the empty view shows instead.
        if (noneToday) {
            if (result.expired != null && !result.expired.isEmpty()) {
                if(2 == filterType){
                    unexpiredCount = 0;
                    data.clear();
                }
                expiredCount = result.expired.size();
                if(1 != filterType) {
                    TXCToDoModel outOfDateTitle = new TXCToDoModel();
                    outOfDateTitle.backlogId = -2;
                    data.add(outOfDateTitle);
                    data.addAll(new ArrayList<>(result.expired));
                }
            } else {
                expiredCount = 0;
                //都为空，显示空白
                data.clear();
            }
        } else {
            // With unexpired items present, filterType 1 shows only the unexpired section and
            // leaves expiredCount as it was, while filterType 2 clears the unexpired rows.
            // Example: filterType 2 with three unexpired items and one expired item gives [title
            // -2, e1] with counts 0 and 1.
            if(1 != filterType) {
                if(2 == filterType){
                    unexpiredCount = 0;
                    data.clear();
                }
                TXCToDoModel outOfDateTitle = new TXCToDoModel();
                outOfDateTitle.backlogId = -2;
                data.add(outOfDateTitle);
                if (result.expired != null && !result.expired.isEmpty()) {
                    expiredCount = result.expired.size();
                    data.addAll(new ArrayList<>(result.expired));
                } else {
                    expiredCount = 0;
                    TXCToDoModel model = new TXCToDoModel();
                    model.backlogId = 0;
                    if(3 == filterType){
                        model.content = getString(R.string.txc_to_do_list_complete_empty);
                    }else{
                        model.content = getString(R.string.txc_to_do_list_empty);
                    }
                    data.add(model);
                }
            }
        }

        // The background is white only when no expired rows are counted and filterType is 0, -1 or
        // 3; otherwise it is the BBG colour. removeItemFromList repeats this rule after every
        // removal.
        if (expiredCount <= 0 && (filterType == 0 || -1 == filterType || 3 == filterType)) {
            headerBinding.setBackgroundColor(ContextCompat.getColor(this, R.color.TX_CO_WHITE));
        } else {
            headerBinding.setBackgroundColor(ContextCompat.getColor(this, R.color.TX_CO_BBG));
        }
        return data;
    }

    @Override
    public int getItemViewType(@Nullable Object o) {
        return itemTypeOf((TXCToDoModel) o);
    }

    /**
     * Maps rows to view types by backlogId: null gives 100, -1 gives the unexpired title (1), -2
     * gives the expired title (2), and every other id, placeholder 0 included, gives a plain item
     * (3).
     */
    public int itemTypeOf(@Nullable TXCToDoModel item) {
        if (item == null) {
            return 100;
        }
        if (item.backlogId == -1) {
            return 1;
        } else if (item.backlogId == -2) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onItemClick(Object o, View v) {
        openDetail((TXCToDoModel) o, v);
    }

    @Override
    public void onLoadMore(Object o) {
        loadMore((TXCToDoModel) o);
    }

    /**
     * Sends the item's id through loadToDoById. On a zero error code the row is taken out locally
     * by removeItemFromList instead of reloading the list. A null item does nothing. Once isActive
     * is false, the callback returns without dismissing the dialog or touching the list.
     */
    @Override
    public void onDeleteClick(final TXCToDoModel item) {
        if (item != null) {
            LoadingDialog.show(this, getString(R.string.tx_data_loading));
            service.loadToDoById(this, item.backlogId, new ServiceDataHelper.DataBackCallback() {
                @Override
                public void onDataBack(ApiError error, Object o) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (error.code == 0) {
                            dataChanged = true;
                            removeItemFromList(item);
                            ToastHelper.showText(ToDoListBaseActivity.this, getString(R.string.txc_to_do_delete_item_success));
                        } else {
                            ToastHelper.showText(ToDoListBaseActivity.this, error.msg);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onAddCommentClick(TXCToDoModel item) {
        // The item must be non-null. The comment screen opens only for a related student with a
        // positive id; otherwise a toast is shown.
        if (item.relatedStudent != null && item.relatedStudent.studentId > 0) {
            TXShowCommentActivityV2.start(this, item.relatedStudent.studentId, item.relatedStudent.avatar, item.relatedStudent.name, null, null,
                    TXCrmModelConst.StudentType.valueOf(item.relatedStudent.type), false);
        } else {
            ToastHelper.showText(this, getString(R.string.txc_to_do_filter_no_relate_student));
        }
    }

    /**
     * Hands filterType to the cells, which were given this activity as their listener.
     */
    @Override
    public int getPosition() {
        return filterType;
    }

    /**
     * resetLoadState runs first. Only the previous load-more request is cancelled, so a running
     * first-page request is left alone; the page asked for is the current pageNum.
     */
    public void loadMore(TXCToDoModel item) {
        resetLoadState();
        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
        }
        loadMoreRequest = requestPage();
    }

    public void openDetail(TXCToDoModel item, View v) {
        // Only real items open the detail screen, since title rows (-1, -2) and placeholders (0)
        // fail the backlogId > 0 test. Request code 10003 brings the result back to
        // onActivityResult.
        if (item != null && item.backlogId > 0) {
            TXCToDoDetailActivity.startForResult(ToDoListBaseActivity.this, item.backlogId, 10003);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. dataChanged is set up front and put back as it was for an
        // unrecognised action.
        if (resultCode == Activity.RESULT_OK) {
            boolean changedBefore = dataChanged;
            dataChanged = true;
            // Code 10002, from the add screen, always reloads the list.
            if (10002 == requestCode) {
                headerBinding.reload();
            } else if (10003 == requestCode) {
                if (data != null) {
                    // Action 2 removes one row and action 1 reloads. Any other value, including 0
                    // when the extra is absent, counts as no change. A null intent reloads.
                    int action = data.getIntExtra("backlog.action", 0);
                    if (2 == action) {
                        TXCToDoDetailModel todo = (TXCToDoDetailModel) data.getSerializableExtra("backlog.detail");
                        // A missing detail falls back to a full reload.
                        if (todo == null) {
                            headerBinding.reload();
                        } else {
                            // The rebuilt item is used only to look up the id, and its isToday is
                            // never set here. The matching row already in the list is what
                            // removeItemFromList gets, so the right section count drops. Example:
                            // detail id 42 finds the row with backlogId 42 and removes it.
                            TXCToDoModel item = new TXCToDoModel();
                            item.backlogId = todo.id;
                            item.content = todo.content;
                            item.backlogType = todo.type;
                            item.finish = todo.finish;
                            item.relatedStudent = new TXCRelateStudentModel();
                            item.relatedStudent.studentId = todo.relatedStudent.studentId;
                            item.relatedStudent.name = todo.relatedStudent.name;
                            item.relatedStudent.avatar = todo.relatedStudent.avatar;
                            item.relatedStudent.type = todo.relatedStudent.type;
                            item.endTime = todo.endTime;
                            TXCToDoModel row = findRowById(item);
                            if (row != null) {
                                removeItemFromList(row);
                            } else {
                                // With no matching row, removeItem gets the rebuilt object and
                                // neither count changes.
                                headerBinding.removeItem(item);
                            }
                        }
                    } else if (1 == action) {
                        headerBinding.reload();
                    } else {
                        dataChanged = changedBefore;
                    }
                } else {
                    headerBinding.reload();
                }
            }
        }
    }

    /**
     * Linear scan that skips null rows and returns the first row whose backlogId matches, or null
     * when the list is null or nothing matches.
     */
    private TXCToDoModel findRowById(TXCToDoModel item) {
        List<TXCToDoModel> rows = headerBinding.getAllData();
        if (rows != null) {
            for (TXCToDoModel row : rows) {
                if (row != null && row.backlogId == item.backlogId) {
                    return row;
                }
            }
        }
        return null;
    }

    @Override
    public void onCheckClick(final TXCToDoModel item) {
        if (item != null) {
            // 1 - item.finish flips between 0 and 1, so finish 0 sends 1 and finish 1 sends 0. The
            // local item changes only after the server reports success.
            service.loadToDoByIdAndType(this, item.backlogId, 1 - item.finish, new ServiceDataHelper.DataBackCallback() {
                @Override
                public void onDataBack(ApiError error, Object o) {
                    if (!isActive()) {
                        return;
                    }
                    if (error.code == 0) {
                        dataChanged = true;
                        item.finish = 1 - item.finish;
                        // The row's fate depends on its section and filterType. An unexpired item
                        // is removed under filterType 1 or 3, an expired one under -1 or 2, and
                        // otherwise the row is redrawn in place. Example: under filterType 1, an
                        // unexpired item with finish 0 becomes finish 1 and leaves the list.
                        if (item.isToday) {
                            if (3 == filterType || 1 == filterType) {
                                removeItemFromList(item);
                            } else {
                                headerBinding.updateItem(item);
                            }
                        } else {
                            if (-1 != filterType && 2 != filterType) {
                                headerBinding.updateItem(item);
                            } else {
                                removeItemFromList(item);
                            }
                        }
                    } else {
                        ToastHelper.showText(ToDoListBaseActivity.this, error.msg);
                    }
                }
            });
        }
    }

    /**
     * Removes one row and updates the section counts and background; a null or empty list returns
     * at once with counts untouched. If the row was the last of its section, a placeholder with
     * the empty text replaces it when the other section still has rows; otherwise the list is set
     * to null so the empty view shows. Example: rows [title -1, u1, title -2, e1, e2] with counts
     * 1 and 2; removing u1 puts a placeholder in its place and the counts become 0 and 2.
     */
    private void removeItemFromList(TXCToDoModel item) {

        List<TXCToDoModel> alldata = headerBinding.getAllData();
        if (alldata == null || alldata.isEmpty()) {
            return;
        }

        if (item.isToday && unexpiredCount == 1) {
            unexpiredCount--;
            if (expiredCount > 0) {
                TXCToDoModel model = new TXCToDoModel();
                model.backlogId = 0;
                if(3 == filterType){
                    model.content = getString(R.string.txc_to_do_list_complete_empty);
                }else{
                    model.content = getString(R.string.txc_to_do_list_empty);
                }
                headerBinding.replaceItem(model, item);
            } else {
                headerBinding.setAllData(null);
            }
        } else if (!item.isToday && expiredCount == 1) {
            expiredCount--;
            if (unexpiredCount > 0) {
                TXCToDoModel model = new TXCToDoModel();
                model.backlogId = 0;
                if(3 == filterType){
                    model.content = getString(R.string.txc_to_do_list_complete_empty);
                }else{
                    model.content = getString(R.string.txc_to_do_list_empty);
                }
                List<TXCToDoModel> data = headerBinding.getAllData();
                // The row is replaced by position in the list from getAllData, and a new copy is
                // handed to setAllData; if indexOf finds nothing, the list is set again unchanged.
                int index = data.indexOf(item);
                if (index > -1) {
                    data.set(index, model);
                }
                headerBinding.setAllData(new ArrayList<>(data));
            } else {
                headerBinding.setAllData(null);
            }
        } else {
            // If the row is not the last of its section, only that section's count drops and only
            // this row is removed.
            if (item.isToday) {
                unexpiredCount--;
            } else {
                expiredCount--;
            }
            headerBinding.removeItem(item);
        }

        if (expiredCount <= 0 && (filterType == 0 || -1 == filterType || 3 == filterType)) {
            headerBinding.setBackgroundColor(ContextCompat.getColor(this, R.color.TX_CO_WHITE));
        } else {
            headerBinding.setBackgroundColor(ContextCompat.getColor(this, R.color.TX_CO_BBG));
        }
    }

    @Override
    public void onMoreClick() {
        // Offers the two bulk actions named by the set-all-expired-to-complete and
        // delete-all-expired strings, each behind a confirm dialog. Option 0 calls loadToDoCount
        // and option 1 calls loadToDos. On success dataChanged is set and the whole list reloads,
        // since many rows change at once; cancel only closes the dialog.
        DialogBuilder.showListDialog(this, "", new CharSequence[]{getString(R.string.txc_to_do_set_all_expired_to_complete), getString(R.string.txc_to_do_delete_all_expired)}, new DialogBuilder.OnItemSelectListener() {
            @Override
            public void onItemSelected(DialogBuilder dialog, int position) {
                switch (position) {
                    case 0:
                        DialogBuilder.showConfirmDialog(ToDoListBaseActivity.this, "",
                                getString(R.string.txc_to_do_set_all_expired_to_complete_confirm),
                                getString(R.string.tx_cancel),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                },
                                getString(R.string.tx_confirm),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        LoadingDialog.show(ToDoListBaseActivity.this, getString(R.string.tx_data_loading));
                                        service.loadToDoCount(ToDoListBaseActivity.this, new ServiceDataHelper.DataBackCallback() {
                                            @Override
                                            public void onDataBack(ApiError error, Object o) {
                                                if (isActive()) {
                                                    LoadingDialog.dismiss();
                                                    if (error.code == 0) {
                                                        dataChanged = true;
                                                        ToastHelper.showText(ToDoListBaseActivity.this, getString(R.string.txc_to_do_set_all_complete_success));
                                                        headerBinding.reload();
                                                    } else {
                                                        ToastHelper.showText(ToDoListBaseActivity.this, getString(R.string.txc_to_do_set_all_complete_failed));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                        break;
                    case 1:
                        DialogBuilder.showConfirmDialog(ToDoListBaseActivity.this, "",
                                getString(R.string.txc_to_do_delete_all_expired_confirm),
                                getString(R.string.tx_cancel),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                },
                                getString(R.string.tx_confirm),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        LoadingDialog.show(ToDoListBaseActivity.this, getString(R.string.tx_data_loading));
                                        service.loadToDos(ToDoListBaseActivity.this, new ServiceDataHelper.DataBackCallback() {
                                            @Override
                                            public void onDataBack(ApiError error, Object o) {
                                                if (isActive()) {
                                                    LoadingDialog.dismiss();
                                                    if (error.code == 0) {
                                                        dataChanged = true;
                                                        ToastHelper.showText(ToDoListBaseActivity.this, getString(R.string.txc_to_do_delete_item_success));
                                                        headerBinding.reload();
                                                    } else {
                                                        ToastHelper.showText(ToDoListBaseActivity.this, getString(R.string.txc_to_do_set_all_complete_failed));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                        break;
                }
            }
        });
    }

    protected boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Called at the start of every onRefresh, before pending requests are cancelled and the page
     * in pageNum is requested.
     */
    public abstract void refreshData();

    /**
     * Called at the start of every loadMore, before the next page is requested.
     */
    public abstract void resetLoadState();

    /**
     * Only stores the value; the list and empty text change at the next load or removal that reads
     * it.
     */
    protected void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
