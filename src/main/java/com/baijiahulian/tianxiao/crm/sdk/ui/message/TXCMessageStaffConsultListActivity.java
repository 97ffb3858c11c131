/*
 * Shows staff consultation messages grouped by staff member in one list. loadData2 fetches every
 * staff member's messages in one request. flattenItems spreads each group's items into one array
 * and stamps the group's staff fields onto every item. markItemTypes then trims each group and
 * tags every kept item with its position in the group. onCellClick opens either the one-staff list
 * or a single-conversation screen, both driven by the stamped staff fields, and subclasses
 * override loadData2, setupHeader and onCellClick to reuse the same layout and adapter.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCOneStaffMsgListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStaffMsgListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseListActivity2;
import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.DataServiceManager;
import unnamed.CrmMessageService;
import unnamed.JsonUtils;
import unnamed.StaffConsultCell;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

public class TXCMessageStaffConsultListActivity extends BaseListActivity2 {
    private static final String TAG = TXCMessageStaffConsultListActivity.class.getSimpleName();

    /**
     * Protected so the one-staff subclass sends its own requests through the same service.
     */
    protected CrmMessageService msgManager = DataServiceManager.getInstance().getStudentService();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXCMessageStaffConsultListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_message_staff_consult_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHeader();
    }

    protected void setupHeader() {
        setHeaderTitle(getString(R.string.txc_layout_message_list_header_staff_consult));
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_activity_message_staff_consult_list_lv;
    }


    /**
     * Pull-to-refresh is off; data loads once when the adapter is set and again whenever loadData
     * is called.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new StaffConsultAdapter();
    }

    /**
     * Both onAdapterSet and loadData go through loadData2, so a subclass can replace the request
     * in one place.
     */
    @Override
    protected void onAdapterSet() {
        loadData2();
    }

    @Override
    public void loadData() {
        loadData2();
    }

    protected void loadData2() {
        msgManager.loadStaffMsgList(this, new ServiceCallback<TXCStaffMsgListModel>() {
            @Override
            public void onSuccess(ApiError error, TXCStaffMsgListModel data, Object exData) {
                // Each response replaces the whole list, since this screen has no paging.
                adapter.clearData();
                adapter.addAll(markItemTypes(flattenItems(data)));
            }

            @Override
            public void onError(ApiError2 error, Object exData) {
                // When rows are already visible a failure only shows a toast so they stay on
                // screen; an empty list shows the error view instead.
                if (!adapter.isEmpty()) {
                    ToastHelper.showText(TXCMessageStaffConsultListActivity.this, error.message);
                } else {
                    showError(error);
                }
            }
        }, null);
    }

    /**
     * Returns null when the response has no groups. Otherwise each group's items are appended in
     * group order, so one staff member's items stay next to each other, which markItemTypes relies
     * on. Each item gets the group's userId, name, userType, userRole and hasMore because only the
     * group carries them and the click handler reads them from the item. Example: group A with 2
     * items and group B with 1 give [A1, A2, B1], each tagged with its own group's staff fields.
     */
    protected TXCOneStaffMsgListModel.DataItem[] flattenItems(TXCStaffMsgListModel origin) {
        TXCOneStaffMsgListModel.DataItem[] items = null;
        if (origin.list != null) {
            List<TXCOneStaffMsgListModel.DataItem> dataItems = new ArrayList<>();
            for (int i = 0; i < origin.list.length; i++) {
                for (int j = 0; j < origin.list[i].list.length; j++) {
                    origin.list[i].list[j].selfDefineStuffId = origin.list[i].userId;
                    origin.list[i].list[j].selfDefinestuffName = origin.list[i].name;
                    origin.list[i].list[j].selfDefineStuffType = origin.list[i].userType;
                    origin.list[i].list[j].selfDefineStuffRole = origin.list[i].userRole;
                    origin.list[i].list[j].hasMore = origin.list[i].hasMore;
                }
                dataItems.addAll(Arrays.asList(origin.list[i].list));
            }
            items = dataItems.toArray(new TXCOneStaffMsgListModel.DataItem[dataItems.size()]);
        }
        return items;
    }

    /**
     * Keeps at most three items per staff member, marking them as first (1), second (2) and third (3).
     */
    private TXCOneStaffMsgListModel.DataItem[] markItemTypes(TXCOneStaffMsgListModel.DataItem[] models) {
        if (models == null) {
            return null;
        }
        List<TXCOneStaffMsgListModel.DataItem> items = new ArrayList<>();
        // Staff ids already seen; the first item with an unseen id starts a new group and is
        // tagged 1.
        Set<Long> staffIds = new HashSet<>();
        // Type of the previous kept item; it drops back to 0 after a third item, so further items
        // of that staff member match neither branch and are skipped.
        int preType = 0;
        for (TXCOneStaffMsgListModel.DataItem model : models) {
            if(!staffIds.contains(model.selfDefineStuffId)){
                staffIds.add(model.selfDefineStuffId);
                model.selfDefinetype = 1;
                items.add(model);
                preType = 1;
            } else {
                // Example: A1, A2, A3, A4, B1 become A1=1, A2=2, A3=3, A4 dropped, B1=1.
                if(preType == 1){
                    model.selfDefinetype = 2;
                    items.add(model);
                    preType = 2;
                }else if(preType == 2){
                    model.selfDefinetype = 3;
                    items.add(model);
                    preType = 0;
                }
            }
        }
        return items.toArray(new TXCOneStaffMsgListModel.DataItem[items.size()]);
    }

    /**
     * Builds a StaffConsultCell per row and forwards its clicks to the activity's onCellClick, so
     * a subclass's override takes effect.
     */
    class StaffConsultAdapter extends BaseListDataAdapter<TXCOneStaffMsgListModel.DataItem> implements StaffConsultCell.CellClickListener {
        @Override
        protected BaseListCell<TXCOneStaffMsgListModel.DataItem> createCell(int type) {
            return new StaffConsultCell(TXCMessageStaffConsultListActivity.this, this);
        }

        @Override
        public void onCellClick(View view, int position) {
            TXCMessageStaffConsultListActivity.this.onCellClick(view, position);
        }
    }

    protected void onCellClick(View view, int position) {
        // The "more" view opens the full list for the item's staff member, using the fields
        // stamped by flattenItems.
        if (view.getId() == R.id.txc_item_message_staff_consult_list_more) {
            TXCOneStaffMsgListModel.DataItem model = (TXCOneStaffMsgListModel.DataItem) adapter.getData(position);
            TXCOneStaffConsultListActivity.startForStaff(this, model.selfDefineStuffId, model.selfDefineStuffType, model.selfDefineStuffRole, model.selfDefinestuffName);
        } else if (view.getId() == R.id.txc_item_message_staff_consult_list_main) {
            //单人消息列表
            TXCOneStaffMsgListModel.DataItem model = (TXCOneStaffMsgListModel.DataItem) adapter.getData(position);
            // The main view passes the whole item as JSON, staff fields included, to the
            // single-conversation screen.
            TXCStaffMsgListActivity.start(this, JsonUtils.toJson(model));
        }
    }
}
