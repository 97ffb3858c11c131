/*
 * Shows an organisation's classrooms as a paged list, filtered by a status tab and an order tab of
 * a drop-down menu, with search, add, delete, clear, reuse and batch-clear actions. The two filter
 * listeners store the chosen TXFilterDataModel in selectedStatus and selectedOrder, and loadRooms
 * turns their types back into ClassroomStatus and ClassroomOrderType for each page request to
 * RoomApi. Row holders call back into onDeleteClick, onClearClick and onReuseClick, which confirm,
 * send one request and patch the list in place. Posted events and the search result trigger either
 * a full reload or an in-place edit of the loaded rows. Each request kind keeps one RequestHandle,
 * which is cancelled before a new request of that kind starts and again in onDestroy.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.ClassroomOrderType;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.ClassroomStatus;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEClassroomRecordCountModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.List;

import unnamed.ApiCallbacks.ModelCallback;
import unnamed.ApiCallbacks.ResultCallback;
import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ClassroomOrderFilter;
import unnamed.ClassroomStatusFilter;
import unnamed.CounterHolder;
import unnamed.DataRefreshEvent;
import unnamed.DeletedClassroomHolder;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.OnItemClickListener;
import unnamed.RequestHandle;
import unnamed.RoomApi;
import unnamed.RoomHolder;
import unnamed.SequenceHolder;
import unnamed.ServiceFactory;
import unnamed.TimestampHolder;
import unnamed.ToastHelper;
import unnamed.UsingClassroomHolder;

/**
 * Serves as its own tab-panel and height provider for the drop-down menu and as the listener for
 * both row holder kinds, so the holders built in onCreateCell report their clicks straight back
 * here.
 */
public class TXEClassroomListActivity extends BaseListActivity3<TXEOrgRoomModel>
        implements TXDropDownMenu.ContentHeightProvider,
        TXDropDownMenu.TabViewProvider, UsingClassroomHolder.UsingClassroomListener, DeletedClassroomHolder.DeletedClassroomListener {
    public static final String TAG = TXEClassroomListActivity.class.getSimpleName();

    private TXDropDownMenu dropDownMenu;
    /**
     * Bar holding the batch-clear button; it is visible only while the DELETED status is selected.
     */
    private View clearLayout;
    /**
     * Batch-clear button. It is enabled when a first page arrives with rows, and disabled when a
     * first page arrives empty or when removals leave no rows.
     */
    private TextView clearText;
    private ClassroomStatusFilter statusFilter;
    private ClassroomOrderFilter orderFilter;
    /**
     * Only getType is read from these selections. Both must be set before the first load, because
     * loadRooms and the filter listeners dereference them.
     */
    private TXFilterDataModel selectedStatus, selectedOrder;

    /**
     * Shared RoomApi that every list, delete, clear, reuse, count and batch request goes through.
     */
    private RoomApi classroomService = ServiceFactory.getInstance().getRoomApi();
    /**
     * One handle per request kind. Each starter cancels the previous handle of its kind, so at
     * most one request of each kind is pending, and onDestroy cancels all six.
     */
    private RequestHandle listCall, deleteCall, clearCall, reuseCall, recordCountCall, batchClearCall;
    /**
     * Next page to request. onRefresh resets it to 1, and each successful response sets it to the
     * answered page plus one, so a failure never advances it.
     */
    private int page = 1;

    /**
     * Launches the screen with no extras, so the filter selections always start from the defaults
     * chosen in onInitViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TXEClassroomListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSearchTitleBar();
        setSearchHint(getString(R.string.txe_classroom_search));
        // Opens search with request code 1001, which onActivityResult matches to reload the list
        // when the search screen returns RESULT_OK.
        setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXESearchClassroomListActivity.start(TXEClassroomListActivity.this, 1001);
            }
        });
        // Opens the add screen without a request code, so no onActivityResult path handles its
        // return.
        setRightImageButton(R.drawable.tx_ic_add_blue_u2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TXEAddAndEditClassroomActivity.start(TXEClassroomListActivity.this);
            }
        });
    }

    @Override
    protected void onInitViews() {
        // Both filters are built around dropDownMenu, so bindContentView must have assigned it
        // before this runs.
        statusFilter = new ClassroomStatusFilter(this, dropDownMenu);
        orderFilter = new ClassroomOrderFilter(this, dropDownMenu);

        statusFilter.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel data) {
                // Ignores a null pick and a re-pick of the current status. Comparing by type lets
                // a model from createFilterModel match the filter's own model when their ids
                // agree.
                if (data != null && data.getType() != selectedStatus.getType()) {
                    selectedStatus = data;
                    // The order options depend on the status, so the order filter is given the new
                    // status. The order selection then falls back to its first option, and the
                    // order tab title is reset to the generic label.
                    orderFilter.setStatus(ClassroomStatus.valueOf(selectedStatus.getType()));
                    if (orderFilter.buildFilterData() != null && orderFilter.buildFilterData().size() > 0) {
                        selectedOrder = createFilterModel(orderFilter.buildFilterData().get(0).getId());
                    }
                    dropDownMenu.setTabTitle(getString(R.string.txe_classroom_order), 1);
                    // The batch-clear bar is shown for DELETED and hidden for every other status.
                    if (data.getType() == ClassroomStatus.DELETED.getValue()) {
                        clearLayout.setVisibility(View.VISIBLE);
                    } else {
                        clearLayout.setVisibility(View.GONE);
                    }
                    // Reloads the list with both the new status and the reset order.
                    reloadList();
                }
            }
        });
        orderFilter.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel data) {
                // A null pick or the current order changes nothing; any other order replaces the
                // selection and reloads the list.
                if (data != null && data.getType() != selectedOrder.getType()) {
                    selectedOrder = data;
                    reloadList();
                }
            }
        });


        // The default selection of each filter is its first entry, wrapped by createFilterModel;
        // if a filter builds no entries, that selection stays unset.
        if (statusFilter.buildStatusFilters() != null && statusFilter.buildStatusFilters().size() > 0) {
            selectedStatus = createFilterModel(statusFilter.buildStatusFilters().get(0).getId());
        }
        if (orderFilter.buildFilterData() != null && orderFilter.buildFilterData().size() > 0) {
            selectedOrder = createFilterModel(orderFilter.buildFilterData().get(0).getId());
        }
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txe_activity_classroom_list);
        dropDownMenu = (TXDropDownMenu) findViewById(R.id.txe_classroom_filter);
        clearLayout = findViewById(R.id.txe_classroom_clear_rl);
        clearText = (TextView) findViewById(R.id.txe_classroom_clear_tv);

        // Tab titles come from a string array; an empty array leaves the menu's tabs unset.
        String[] tabs = getResources().getStringArray(R.array.txe_classroom_filter_tab);
        if (tabs != null && tabs.length > 0) {
            dropDownMenu.setTabs(tabs);
        }
        // The menu asks this activity for each tab's panel through getTabView and for its height
        // through getContentHeight.
        dropDownMenu.setOnTabClickListener(this);
        dropDownMenu.setGetContentHeight(this);

        // The only entry point to batchClear.
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchClear();
            }
        });

        return true;
    }

    /**
     * Builds a minimal selection that carries only an id. getType returns the same id narrowed to
     * int, for example id 2 gives type 2, and that type is what the listeners and loadRooms read.
     * The title is always empty.
     */
    private TXFilterDataModel createFilterModel(final long id) {
        return new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public long getId() {
                return id;
            }

            @Override
            public int getType() {
                return (int) id;
            }
        };
    }


    @Override
    public int getContentHeight(int eclipseTabHeight) {
        return -1;
    }

    @Override
    public View getTabView(int position) {
        // Position 0 gives the status panel and position 1 the order panel, each first primed with
        // the current selection; any other position yields null.
        View view = null;
        if (position == 0) {
            statusFilter.initData(position, selectedStatus);
            view = statusFilter.getView();
        } else if (position == 1) {
            orderFilter.initData(position, selectedOrder);
            view = orderFilter.getView();
        }
        return view;
    }

    @Override
    public void onItemClick(TXEOrgRoomModel data, View view) {
        TXEClassroomDetailActivity.start(this, data.roomId);
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_classroom_list;
    }

    @Override
    public void onLoadMore(TXEOrgRoomModel data) {
        loadRooms();
    }

    @Override
    public void onRefresh() {
        // Restarts paging from the first page; the response then replaces all rows instead of
        // appending.
        page = 1;
        loadRooms();
    }

    private void loadRooms() {
        // Cancels any list request still running, so an older page response cannot land after a
        // newer request.
        if (listCall != null) {
            listCall.cancel();
        }

        // page is passed again as the final argument and is read back as extraInfo, so the
        // callback knows which page it answers even if the page field has changed since.
        listCall = classroomService.getRoomList(this, null, -1L, ClassroomStatus.valueOf(selectedStatus.getType()),
                ClassroomOrderType.valueOf(selectedOrder.getType()), page, new ModelCallback<TXOrgRoomListModel>() {
                    @Override
                    public void onDataResult(ApiError error, TXOrgRoomListModel data, Object extraInfo) {
                        // Drops the response once the activity is finishing, so no list or button
                        // is touched.
                        if (isFinishing()) {
                            return;
                        }
                        int pageTag = (Integer) extraInfo;
                        if (error.code == 0 && data != null) {
                            // Page 1 replaces all rows and decides whether batch clear is enabled,
                            // while later pages append.
                            if (pageTag == 1) {
                                listView.setAllData(data.list);
                                if (data.list == null || data.list.size() == 0) {
                                    clearText.setEnabled(false);
                                } else {
                                    clearText.setEnabled(true);
                                }
                            } else {
                                listView.appendData(data.list);
                            }
                            // For example, a refresh sends page 1 and success sets page to 2; the
                            // next load-more sends 2 and success sets 3. A failure leaves page
                            // unchanged, so the next attempt asks for the same page.
                            page = pageTag + 1;
                        } else {
                            // Errors on page 1 go to the refresh error view, and errors on later
                            // pages go to the load-more error view.
                            if (pageTag == 1) {
                                listView.showRefreshError(TXEClassroomListActivity.this, error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(TXEClassroomListActivity.this, error.code, error.msg);
                            }
                        }
                    }
                }, page);
    }

    @Override
    public Cell<TXEOrgRoomModel> onCreateCell(int type) {
        // The type is the status value from getItemViewType. DELETED rows get
        // DeletedClassroomHolder, and every other type, including the NULL value used for a null
        // row, gets UsingClassroomHolder.
        if (type == ClassroomStatus.DELETED.getValue()) {
            return new DeletedClassroomHolder(this, false, this, null);
        }
        return new UsingClassroomHolder(this, this, null);
    }

    @Override
    public int getItemViewType(@Nullable TXEOrgRoomModel room) {
        if (room != null) {
            return room.status.getValue();
        }
        return ClassroomStatus.NULL.getValue();
    }

    @Override
    public void onDeleteClick(final TXEOrgRoomModel room) {
        if (room == null) {
            return;
        }
        DialogBuilder.createDialog(this, null, getString(R.string.txe_classroom_delete_tips), getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_delete), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        LoadingDialog.show(TXEClassroomListActivity.this, getString(R.string.tx_data_loading));
                        // Cancels an earlier delete that has not yet answered, so only the latest
                        // one reports back.
                        if (deleteCall != null) {
                            deleteCall.cancel();
                        }
                        deleteCall = classroomService.deleteRoom(TXEClassroomListActivity.this, room.roomId, new ResultCallback() {
                            @Override
                            public void onResult(ApiError error, Object extraInfo) {
                                // When the activity is not finishing, the loading dialog is
                                // dismissed on both outcomes before the toast.
                                if (!isFinishing()) {
                                    LoadingDialog.dismiss();
                                    if (error.code == 0) {
                                        listView.removeData(room);
                                        ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_delete_success_tips));
                                    } else {
                                        ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_delete_failed_tips));
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClearClick(final TXEOrgRoomModel room) {
        if (room == null) {
            return;
        }
        // Rooms with any class record are refused with a toast and no request is sent.
        if (room.classRecord > 0) {
            // 上过课的不能清理痕迹
            ToastHelper.showText(this, getString(R.string.txe_classroom_has_record_tips));
        } else {
            DialogBuilder.createDialog(this, null, getString(R.string.txe_classroom_clear_tips), getString(R.string.tx_cancel),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            LoadingDialog.show(TXEClassroomListActivity.this, getString(R.string.tx_data_loading));
                            if (clearCall != null) {
                                clearCall.cancel();
                            }
                            clearCall = classroomService.clearRoom(TXEClassroomListActivity.this, room.roomId, new ResultCallback() {
                                @Override
                                public void onResult(ApiError error, Object extraInfo) {
                                    if (!isFinishing()) {
                                        LoadingDialog.dismiss();
                                        if (error.code == 0) {
                                            listView.removeData(room);
                                            ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_clear_success_tips));
                                            // Checks the row count on a later main-thread pass,
                                            // after the removal call has returned. Batch clear is
                                            // disabled once no rows are left; this path never
                                            // re-enables it.
                                            listView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int size = 0;
                                                    if (listView.getAllData() != null) {
                                                        size = listView.getAllData().size();
                                                    }
                                                    if (size == 0) {
                                                        clearText.setEnabled(false);
                                                    }
                                                }
                                            });
                                        } else {
                                            ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_clear_failed_tips));
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void onReuseClick(final TXEOrgRoomModel room) {
        if (room == null) {
            return;
        }

        LoadingDialog.show(this, getString(R.string.tx_data_loading));
        if (reuseCall != null) {
            reuseCall.cancel();
        }
        reuseCall = classroomService.reuseRoom(this, room.roomId, new ResultCallback() {
            @Override
            public void onResult(ApiError error, Object extraInfo) {
                // This callback checks isActive rather than isFinishing before touching the dialog
                // and the list.
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (error.code == 0) {
                        listView.removeData(room);
                        ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_reuse_success_tips));
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                int size = 0;
                                if (listView.getAllData() != null) {
                                    size = listView.getAllData().size();
                                }
                                if (size == 0) {
                                    clearText.setEnabled(false);
                                }
                            }
                        });
                    } else {
                        ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_reuse_failed_tips));
                    }
                }
            }
        });
    }

    private void batchClear() {
        // Works in two requests. getRecordCount runs first, and batchClearRooms is sent only from
        // the confirm button of the dialog built from its answer.
        LoadingDialog.show(this, getString(R.string.tx_loading_hard));
        if (recordCountCall != null) {
            recordCountCall.cancel();
        }
        recordCountCall = classroomService.getRecordCount(this, new ModelCallback<TXEClassroomRecordCountModel>() {
            @Override
            public void onDataResult(ApiError error, TXEClassroomRecordCountModel data, Object extraInfo) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (error.code == 0 && data != null) {
                        // For example, classRecordCount 3 and allDeletedCount 3 give only a toast.
                        // A count of 3 out of 5 gives a dialog naming 3, and a count of 0 gives
                        // the plain prompt. A count of 0 with 0 deleted rooms also reaches the
                        // plain prompt.
                        if (data.classRecordCount > 0 && data.classRecordCount == data.allDeletedCount) {
                            //已删除的教室都有记录
                            ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_all_room_has_record_tips));
                        } else {
                            String tips;
                            if (data.classRecordCount > 0) {
                                tips = getString(R.string.txe_classroom_batch_clear_record_count_tips, data.classRecordCount);
                            } else {
                                tips = getString(R.string.txe_classroom_batch_clear_tips);
                            }
                            DialogBuilder.createDialog(TXEClassroomListActivity.this, null, tips,
                                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                            LoadingDialog.show(TXEClassroomListActivity.this, getString(R.string.tx_data_loading));
                                            // Cancels a batch clear that is still pending before
                                            // sending a new one.
                                            if (batchClearCall != null) {
                                                batchClearCall.cancel();
                                            }
                                            batchClearCall = classroomService.batchClearRooms(TXEClassroomListActivity.this, new ResultCallback() {
                                                @Override
                                                public void onResult(ApiError error, Object extraInfo) {
                                                    if (!isFinishing()) {
                                                        LoadingDialog.dismiss();
                                                        if (error.code == 0) {
                                                            // Success reloads the whole list, since this side
                                                            // does not know which rows the batch removed.
                                                            reloadList(); //刷新全部
                                                            ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_clear_success_tips));
                                                        } else {
                                                            ToastHelper.showText(TXEClassroomListActivity.this, getString(R.string.txe_classroom_clear_failed_tips));
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    } else {
                        // When the count request fails or returns no data, the server's message is
                        // shown in a toast as it is.
                        ToastHelper.showText(TXEClassroomListActivity.this, error.msg);
                    }
                }
            }
        });
    }


    public void onEventMainThread(DataRefreshEvent event) {
        // Any non-null refresh event reloads the whole list and its paging.
        if (event != null) {
            reloadList();
        }
    }

    /*
    status一样：修改classroom，
    status不一样：从列表中删除
     */
    public void onEventMainThread(RoomHolder holder) {
        // Only the first row whose roomId matches is touched. The five display fields are copied
        // into it in place and status is left as it is. The loop stops right after a removal, so
        // the index shift never skips rows.
        if (holder != null && holder.room != null) {
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    TXEOrgRoomModel model = list.get(i);
                    if (model != null && model.roomId == holder.room.roomId) {
                        if (model.status == holder.room.status) {
                            model.roomName = holder.room.roomName;
                            model.arrangedCount = holder.room.arrangedCount;
                            model.arrangedMinutes = holder.room.arrangedMinutes;
                            model.classRecord = holder.room.classRecord;
                            model.roomSize = holder.room.roomSize;
                            listView.updateData(model);
                        } else {
                            listView.removeData(model);
                        }
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(CounterHolder counter) {
        // counter.total is compared with each row's roomId, and values of 0 or less are ignored.
        // The first match is removed unless its status is DELETED, and the batch-clear button is
        // not re-checked afterward.
        if (counter != null && counter.total > 0) {
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    TXEOrgRoomModel model = list.get(i);
                    if (model != null && model.roomId == counter.total) {
                        if (model.status != ClassroomStatus.DELETED) {
                            listView.removeData(model);
                        }
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(SequenceHolder sequence) {

        // sequence.sequence is matched against roomId, and a match is removed unless its status is
        // USING. The empty check that disables batch clear runs even when no row matched.
        if (sequence != null && sequence.sequence > 0) {
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    TXEOrgRoomModel model = list.get(i);
                    if (model != null && model.roomId == sequence.sequence) {
                        if (model.status != ClassroomStatus.USING) {
                            listView.removeData(model);
                        }
                        break;
                    }
                }
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        int size = 0;
                        if (listView.getAllData() != null) {
                            size = listView.getAllData().size();
                        }
                        if (size == 0) {
                            clearText.setEnabled(false);
                        }
                    }
                });
            }
        }
    }

    public void onEventMainThread(TimestampHolder timestamp) {
        // timestamp.timestamp is matched against roomId, and a match is removed whatever its
        // status. The same deferred empty check then runs.
        if (timestamp != null && timestamp.timestamp > 0) {
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    TXEOrgRoomModel model = list.get(i);
                    if (model != null && model.roomId == timestamp.timestamp) {
                        listView.removeData(model);
                        break;
                    }
                }
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        int size = 0;
                        if (listView.getAllData() != null) {
                            size = listView.getAllData().size();
                        }
                        if (size == 0) {
                            clearText.setEnabled(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the search request code set in onCreate; any other code or a result other than
        // RESULT_OK leaves the list as it is.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            reloadList();  //刷新全部
        }
    }

    @Override
    protected void onDestroy() {

        // Cancels each pending request and clears its handle before the base teardown runs.
        if (batchClearCall != null) {
            batchClearCall.cancel();
            batchClearCall = null;
        }
        if (recordCountCall != null) {
            recordCountCall.cancel();
            recordCountCall = null;
        }
        if (deleteCall != null) {
            deleteCall.cancel();
            deleteCall = null;
        }
        if (reuseCall != null) {
            reuseCall.cancel();
            reuseCall = null;
        }
        if (listCall != null) {
            listCall.cancel();
            listCall = null;
        }
        if (clearCall != null) {
            clearCall.cancel();
            clearCall = null;
        }
        super.onDestroy();
    }
}
