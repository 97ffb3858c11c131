/*
 * Lets the user pick several rooms for a course and submits the chosen room ids in one request.
 * Rooms come from roomApiService.loadRooms, which is used for both the full list and keyword
 * searches. Each result resets the set of first-of-initial room ids that drive the four cell
 * styles. The empty view swaps between a plain search-empty layout and a course-empty layout,
 * whose add-room button depends on a permission. Confirming sends the ids through
 * apiService.removeCourseStudents, then posts a BoolHolder event and finishes.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXEAddAndEditClassroomActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BoolHolder;
import unnamed.Cell;
import unnamed.CourseRegistered;
import unnamed.DataRefreshEvent;
import unnamed.HttpCall;
import unnamed.LoadingDialog;
import unnamed.MultiSelectActivity;
import unnamed.OrgRoomCell;
import unnamed.RoomApi;
import unnamed.ServiceCallback;
import unnamed.ServiceFactory;
import unnamed.TXDataService;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
public class TXOrgRoomListActivity extends MultiSelectActivity<TXEOrgRoomModel> {
    private static final String TAG = TXOrgRoomListActivity.class.getSimpleName();

    CourseRegistered apiService = ServiceFactory.getInstance().getCourseRepository();
    RoomApi roomApiService = ServiceFactory.getInstance().getRoomApi();
    private long courseId;

    private View listEmptyView;
    private View courseEmptyView;
    private ViewGroup listContainer;
    /**
     * Despite its name, this holds the id of the first room of each initial in the current
     * results, not the rooms the user picked, which are in selectedItems.
     */
    private HashSet<Long> selectedRoomIds;
    private HashSet<String> selectedInitials;

    public static void start(Fragment fragment, long courseId, ArrayList<Long> selectRoomList, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TXOrgRoomListActivity.class);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("SELECT_ROOM_LIST", selectRoomList);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitle(getString(R.string.cs_course_room_add_room_title));
        // loadRooms returns the whole list in one response, so paging is turned off.
        listView.setLoadMoreEnabled(false);
    }

    @Override
    public String getItemLabel(TXEOrgRoomModel room) {
        return getRoomName(room);
    }

    @Override
    public void confirmSelection() {
        // With nothing selected only a toast is shown and no request is sent.
        if (selectedItems.isEmpty()) {
            ToastHelper.showText(this, getString(R.string.tx_select_none));
        } else {
            final LoadingDialog dialog = LoadingDialog.show(this, getString(R.string.cs_org_room_add_room_tip));
            // Ids are collected into a set, so a room that appears twice in selectedItems is sent
            // once.
            Set<Long> ids = new HashSet<>();
            for (TXEOrgRoomModel model : this.selectedItems) {
                ids.add(model.roomId);
            }
            apiService.removeCourseStudents(this, courseId, ids, new ServiceCallback<TXBooleanDataModel>() {
                @Override
                public void onSuccess(ApiError apiError, TXBooleanDataModel txShareModel, Object tag) {
                    // The loading dialog is dismissed on both success and error. The screen stays
                    // open on error so the user can try again.
                    dialog.dismiss();
                    EventUtils.postEvent(new BoolHolder());
                    finish();
                }

                @Override
                public void onError(ApiError2 apiError2, Object tag) {
                    dialog.dismiss();
                    ToastHelper.showText(TXOrgRoomListActivity.this, apiError2.message);
                }
            }, null);
        }
    }

    public String getRoomName(TXEOrgRoomModel model) {
        return model.roomName;
    }

    @Override
    protected void initData() {
        super.initData();
        this.courseId = getIntent().getLongExtra("COURSE_ID", -1);
        this.selectedRoomIds = new HashSet<>();
        this.selectedInitials = new HashSet<>();
    }

    @Override
    public Cell<TXEOrgRoomModel> onCreateCell(int type) {
        // The first constructor flag is true for selected types 1 and 2, and the second is true
        // for first-of-initial types 1 and 3. Types 0 and 4 both get two false flags.
        return (1 == type) ? new OrgRoomCell(this, true, true) : (2 == type) ? new OrgRoomCell(this, true, false) : (3 == type) ? new OrgRoomCell(this, false, true) : new OrgRoomCell(this, false, false);
    }

    @Override
    public int getItemViewType(@Nullable TXEOrgRoomModel room) {
        return getRoomViewType(room);
    }

    // combines the selection state with whether the room is the first of its initial
    public int getRoomViewType(@Nullable TXEOrgRoomModel room) {
        // Example: rooms [A 10, A 11, B 12] with 11 selected give 10 type 3, 11 type 2, and 12
        // type 3.
        return room == null ? 0 : selectedItems.contains(room) ? (selectedRoomIds.contains(room.roomId) ? 1 : 2) : (selectedRoomIds.contains(room.roomId) ? 3 : 4);
    }

    @Override
    public RequestHandle createSearchRequest(String keyword) {
        // The keyword is stored on the base class before the request starts.
        this.keyword = keyword;
        return startSearch(keyword);
    }

    @Override
    public void onItemClick(TXEOrgRoomModel model, View view) {
        onRoomClick(model, view);
    }

    public void onRoomClick(TXEOrgRoomModel model, View view) {
        // Rooms marked chosen ignore taps, so they cannot be toggled into the selection.
        if (model != null && !model.chosen) {
            super.onItemClick(model, view);
        }
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
        if (emptyView != null) {
            // Both empty layouts are inflated once and not attached. refreshEmptyView later puts
            // one of them into this container.
            listContainer = (ViewGroup) emptyView;
            listEmptyView = getLayoutInflater().inflate(R.layout.tx_layout_lv_empty_u2, listContainer, false);
            courseEmptyView = getLayoutInflater().inflate(R.layout.txe_layout_course_item_list_empty, listContainer, false);
            TextView tv1 = (TextView) courseEmptyView.findViewById(R.id.txe_course_item_list_empty_msg);
            TextView tv2 = (TextView) courseEmptyView.findViewById(R.id.txe_course_item_list_empty_tv);
            tv1.setText(getString(R.string.cs_org_room_empty));
            // Without this permission the add-room text is hidden, so only the empty message is
            // shown.
            if (AccountManager.getInstance().hasPermission(118L)) {
                tv2.setText(getString(R.string.cs_org_room_add_room));
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TXEAddAndEditClassroomActivity.start(TXOrgRoomListActivity.this);
                    }
                });
            } else {
                tv2.setVisibility(View.GONE);
            }

            // The right empty layout is placed at once, because search results may have arrived
            // before the empty view was created.
            refreshEmptyView();
        }
    }

    public void onEventMainThread(DataRefreshEvent e) {
        // Any DataRefreshEvent reloads the rooms, whatever course it concerns.
        reloadData();
    }

    private RequestHandle startSearch(String keyword) {
        return roomApiService.loadRooms(this, keyword, this.courseId, new TXDataService.ModelCallback<TXOrgRoomListModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXOrgRoomListModel txOrgRoomListModel, Object tag) {
                if (apiError.code == 0) {
                    // While searching, the first-of-initial set is emptied, so search rows only
                    // get types 2 or 4. Outside a search it is rebuilt from the returned list.
                    if (isSearching()) {
                        selectedRoomIds.clear();
                        selectedInitials.clear();
                    } else {
                        updateSelection(txOrgRoomListModel.list);
                    }
                    // The empty layout is set before the results are applied, so an empty result
                    // shows the layout that fits the current mode.
                    refreshEmptyView();
                    updateResults(txOrgRoomListModel.list);
                } else {
                    listView.showError(TXOrgRoomListActivity.this, apiError.code, apiError.msg);
                }
            }
        }, null);
    }

    private void refreshEmptyView() {
        if (listContainer != null) {
            // Clearing the container first keeps exactly one empty layout in it.
            listContainer.removeAllViews();
            if (isSearching())
                listContainer.addView(listEmptyView);
            else
                listContainer.addView(courseEmptyView);
        }
    }

    @Override
    public void resetSearch() {
        // The markers are rebuilt from the full list before the base class restores it, so leaving
        // a search brings back the first-of-initial styles.
        updateSelection(allItems);
        super.resetSearch();
    }

    private void updateSelection(List<TXEOrgRoomModel> r) {
        // A null list leaves both sets as they were.
        if (r != null) {
            this.selectedRoomIds.clear();
            this.selectedInitials.clear();
            for (TXEOrgRoomModel model : r) {
                // Only the first room met for each initial is recorded, so the result depends on
                // the list's order.
                if (!this.selectedInitials.contains(model.initial)) {
                    this.selectedInitials.add(model.initial);
                    this.selectedRoomIds.add(model.roomId);
                }
            }
        }
    }
}
