/*
 * Shows one consulter's clue history: a header with portrait, name and source, and a list of
 * ClueHistory rows drawn by ClueHistoryViewHolder. onRefresh is the only path into loadHistory; a
 * reply with code 0 fills the list and then the header, while any other code shows the error in
 * the list. The whole history comes in one request, and onLoadMore does nothing, so there is no
 * paging.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueHistoryModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ClueHistoryViewHolder;
import unnamed.CrmConsultService;
import unnamed.DataCallbacks;
import unnamed.DataServiceManager;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;

public class TXCClueGetHistoryActivity extends BaseListActivity3<TXClueHistoryModel.ClueHistory> {

    private long consulterId;
    private CommonImageView logoView;
    private TextView nameView;
    private TextView fromView;
    private CrmConsultService service = DataServiceManager.getInstance().getTodoService();

    public static void startForResult(Activity activity, long consulterId, int requestId) {
        Intent i = new Intent(activity, TXCClueGetHistoryActivity.class);
        i.putExtra("intent.consulterId", consulterId);
        activity.startActivityForResult(i, requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set if the base class's setup leads to
        // onRefresh and loadHistory; a missing extra gives 0.
        this.consulterId = getIntent().getLongExtra("intent.consulterId", 0L);
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.clue_get_history_title));
        showBackButton();

        // The view is cast to TXRoundImageView but stored as CommonImageView, the type
        // ImageLoader.displayImage receives.
        logoView = (TXRoundImageView) findViewById(R.id.clue_get_history_logo);
        nameView = (TextView) findViewById(R.id.clue_get_history_name);
        fromView = (TextView) findViewById(R.id.clue_get_history_from);
    }

    /**
     * Each refresh shows the dialog and reloads the full history for consulterId.
     */
    private void loadHistory() {
        LoadingDialog.show(this, getString(R.string.consult_progress_title));
        service.loadClueHistory(this, consulterId, new DataCallbacks.ResultCallback<TXClueHistoryModel>() {
            @Override
            public void onSuccess(ApiResult result, TXClueHistoryModel data, Object ext) {
                if (!isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                if (result.code == 0) {
                    listView.setAllData(data.list);
                    bindHistory(data);
                } else {
                    listView.showError(TXCClueGetHistoryActivity.this, result.code, result.message);
                }
            }
        }, null);
    }

    /**
     * Keeps the current portrait when the new one is empty and leaves the source text as it was
     * when consultSource is null; for non-null data the name is always set, and a null name shows
     * as empty text.
     */
    private void bindHistory(TXClueHistoryModel data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.portrait)) {
                ImageLoader.displayImage(data.portrait, logoView, ImageOptionsFactory.studentHeadOptions());
            }
            nameView.setText(data.name);
            if (data.consultSource != null) {
                fromView.setText(data.consultSource.getValue());
            }
        }
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.tx_activity_clue_get_history);
        return true;
    }

    /**
     * Tells the base class which view in the layout is the list.
     */
    @Override
    protected int getListId() {
        return R.id.txc_invalid_clue_list;
    }

    /**
     * Left empty, so no further pages are ever requested.
     */
    @Override
    public void onLoadMore(TXClueHistoryModel.ClueHistory item) {

    }

    @Override
    public void onRefresh() {
        loadHistory();
    }

    @Override
    public Cell<TXClueHistoryModel.ClueHistory> onCreateCell(int viewType) {
        return new ClueHistoryViewHolder();
    }
}
