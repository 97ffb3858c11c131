/*
 * Lists the participants of one luck draw, named by the id in the intent, using the party
 * manager's getVisitorStats with each row drawn by VisitorCountCell. Loading runs once when the
 * adapter is set and again on each loadData call. A reload clears the list first so rows are not
 * duplicated.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity2;
import unnamed.BaseTxmDataService;
import unnamed.ToastHelper;
import unnamed.LuckDrawManager2;
import unnamed.ManagerHolder;
import unnamed.VisitorCountCell;

public class TXMLuckDrawPartcipatListActivity extends BaseListActivity2 {

    /**
     * Read from the intent in initContentView; defaults to 0 when the extra is missing.
     */
    private long luckDrawId;

    private LuckDrawManager2 dataService;

    public TXMLuckDrawPartcipatListActivity() {
        // Fetched in the constructor so the service is ready before any lifecycle callback runs.
        dataService = ManagerHolder.getInstance().getPartyManager();
    }

    /**
     * Lets callers build the intent without starting it, for example to add flags or start it for
     * a result.
     */
    public static Intent createIntent(Context context, long id) {
        Intent i = new Intent(context, TXMLuckDrawPartcipatListActivity.class);
        i.putExtra("intent-in-luck-id", id);

        return i;
    }

    public static void start(Context context, long id) {
        Intent i = createIntent(context, id);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("参与者");
        initToolbar();

        TextView emptyTv = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        emptyTv.setText(R.string.txm_luckdraw_participate_empty);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luckdraw_participate_list);
        // Read here rather than in onCreate so the id is set before the base class sets up the
        // adapter and triggers the first load.
        luckDrawId = getIntent().getLongExtra("intent-in-luck-id", 0);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_activity_luckdraw_participate_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(VisitorCountCell.class);
    }

    @Override
    protected void onAdapterSet() {
        loadParticipants();
    }

    @Override
    protected void loadData() {
        // Clears existing rows because loadParticipants only appends.
        adapter.clearData();

        loadParticipants();
    }

    public void loadParticipants() {

        dataService.getVisitorStats(this, luckDrawId, new BaseTxmDataService.ListCallback<TXMVisitorCountDataModel>() {
            @Override
            public void onSuccess(ApiError error, List<TXMVisitorCountDataModel> data, Object obj) {
                // On success the whole returned list is appended in order; any other outcome shows
                // the error message as a toast.
                if (error != null && error.code == 0) {
                    adapter.addAll(data.toArray());
                } else {
                    ToastHelper.showText(TXMLuckDrawPartcipatListActivity.this, error.message);
                }

            }
        }, null);
    }
}
