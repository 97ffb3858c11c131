/*
 * A paged picker screen for article materials: it requests material entries of media type 5 from
 * the data service, 20 per page, and shows each entry in a MaterialCell. The caller passes the
 * currently chosen model, and every loaded entry is stamped with that model's id as currentId, or
 * 0 when there is none. A refresh, or the base class attaching the adapter, restarts at page 1,
 * and the first response then replaces the list. Load-more asks for whatever page `page` now
 * holds, which moves forward only after a successful, non-empty response.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleMaterialCellModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.ArticleDataService;
import unnamed.BaseListActivity2;
import unnamed.BaseTxmDataService;
import unnamed.ManagerHolder;
import unnamed.MaterialCell;
import unnamed.ToastHelper;

/**
 * 素材库
 */
public class TXMBatchArticleMaterialListActivity extends BaseListActivity2 {

    /**
     * Builds one MaterialCell per row, using the context given when the adapter was created.
     */
    static class MaterialAdapter extends BaseListDataAdapter<TXMBatchArticleMaterialCellModel> {
        private Context context;

        public MaterialAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected BaseListCell<TXMBatchArticleMaterialCellModel> createCell(int position) {
            return new MaterialCell(context);
        }
    }

    /**
     * Starts the picker for a result. The model goes under "intent_model" and is read back in
     * onCreate as the current selection; it may be null.
     */
    public static void start(Activity activity, int requestCode, TXMBatchArticleMaterialCellModel model) {
        Intent intent = new Intent(activity, TXMBatchArticleMaterialListActivity.class);
        intent.putExtra("intent_model", model);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The 1-based page to request next. It is reset to 1 on refresh and is advanced only after a
     * page returns items.
     */
    private long page = 1L;
    private long pageSize = 20L;
    /**
     * Sent with every request and copied onto each returned model.
     */
    private int mediaType = 5;
    private boolean hasMore = true;
    private ArticleDataService dataManager = ManagerHolder.getInstance().getSmsManager();
    private TXMBatchArticleMaterialCellModel selectedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("素材库");
        setupTitleBar();
        // This may be null when the caller passed no model; loadMaterials then stamps currentId as
        // 0.
        selectedModel = (TXMBatchArticleMaterialCellModel) getIntent().getSerializableExtra("intent_model");
        ((TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv)).setText(R.string.txm_batcharticle_picarticle_empty);
        // Requests the page held in `page`. For example, after pages 1 and 2 each returned items,
        // `page` is 3.
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadMaterials();
                }
            }
        });
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_batcharticle_material_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_activity_material_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new MaterialAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        // Paging restarts before the first load, so the page-1 response clears any old rows before
        // it appends.
        resetPaging();
        loadMaterials();
    }

    @Override
    protected void loadData() {
        // This is the same reset as in onAdapterSet, so a refresh replaces the list rather than
        // appending a duplicate page 1.
        resetPaging();
        loadMaterials();
    }

    private void resetPaging() {
        page = 1L;
        hasMore = true;
    }

    public void loadMaterials() {
        dataManager.loadMaterialCells(this, page, pageSize, mediaType, new BaseTxmDataService.ListCallback<TXMBatchArticleMaterialCellModel>() {
            @Override
            public void onResult(ApiError error, List<TXMBatchArticleMaterialCellModel> models, Object tag) {
                if (error != null && error.code == 0) {
                    // A page-1 response replaces the list, and later pages append to it.
                    if (page == 1)
                        adapter.clearData();

                    // An empty page leaves `page` unchanged, so the next load-more asks for the
                    // same page again.
                    if (models.size() > 0) {
                        page++;
                        hasMore = true;
                    }

                    // Tags every model with the requested media type and the id of the current
                    // selection before it reaches the adapter.
                    for (int i = 0; i < models.size(); i++) {
                        models.get(i).mediaType = mediaType;
                        models.get(i).currentId = selectedModel == null ? 0 : selectedModel.id;
                    }
                    adapter.addAll(models.toArray());
                } else {
                    ToastHelper.showText(TXMBatchArticleMaterialListActivity.this, error.message);
                }
            }
        }, null);
    }
}
