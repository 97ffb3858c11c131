/*
 * Lists the account's Weixin fans one page at a time. Both onAdapterSet and loadData reset paging
 * to page 1 and call loadFans. loadFans sends the page number as the action result, and the
 * callback receives it back as page. On success, page 1 first clears the adapter, the items are
 * appended, pageIndex moves past the returned page and hasMore is read from pageInfo. Load-more
 * requests fire only while hasMore is true. FansAdapter sends a cell's item click to the detail
 * screen and its chat click through consulter registration into the chat screen.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCRegisterConsulterModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinFansListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity2;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.WeixinFansCell2;
import unnamed.WeixinRepository;

public class TXWeixinFansListActivity extends BaseListActivity2 {

    private static final String TAG = TXWeixinFansListActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXWeixinFansListActivity.class);
        context.startActivity(intent);
    }

    private WeixinRepository fansService;

    /**
     * pageIndex is the 1-based number of the next page to request; hasMore comes from the last
     * response and gates load-more.
     */
    private int pageIndex;
    private boolean hasMore;

    public TXWeixinFansListActivity() {
        fansService = DataServiceManager.getInstance().getWeixinService();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_weixin_fans_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_activity_weixin_fans_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getString(R.string.weixin_fans_list_title));

        // Scrolling asks for another page only when the last response reported more; after a reset
        // this stays false until a page arrives.
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadFans();
                }
            }
        });
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new FansAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        // The first page is loaded as soon as the adapter is attached.
        resetPaging();
        loadFans();
    }

    @Override
    public void loadData() {
        resetPaging();
        // The list empties at once, and a page-1 response clears it again, so a reload never
        // doubles the items.
        adapter.clearData();
        loadFans();
    }

    private void resetPaging() {
        pageIndex = 1;
        // Setting hasMore to false during a reload stops load-more from requesting a page from the
        // old sequence.
        hasMore = false;
    }

    private void loadFans() {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        // pageIndex goes in as the last argument and comes back in onSuccess as page, so the
        // handler knows which page answered.
        fansService.getWeixinFans(this, pageIndex, "", new ServiceCallback<TXWeixinFansListDataModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXWeixinFansListDataModel obj, Object page) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // Worked example: the page-1 response clears the list, adds its items and sets
                    // pageIndex to 2; the page-2 response appends and sets it to 3.
                    int curPage = (Integer) page;
                    if (curPage == 1) {
                        adapter.clearData();
                    }
                    adapter.addAll(obj.list);
                    pageIndex = curPage + 1;
                    hasMore = obj.pageInfo.hasMore;
                }
            }

            @Override
            public void onError(ApiError apiError, Object actionResult) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXWeixinFansListActivity.this, apiError.msg);
                }
            }
        }, pageIndex);
    }

    /**
     * Static adapter holding the Context it was built with; it acts as the listener for every cell
     * it creates.
     */
    public static class FansAdapter extends BaseListDataAdapter<TXWeixinFansListDataModel.DataItem> implements WeixinFansCell2.WeixinFansListener {
        private CrmConsultService consultService;
        private Context context;

        public FansAdapter(Context context) {
            consultService = DataServiceManager.getInstance().getTodoService();
            this.context = context;
        }

        @Override
        protected BaseListCell<TXWeixinFansListDataModel.DataItem> createCell(int viewType) {
            return new WeixinFansCell2(context, this);
        }

        @Override
        public void onItemClick(long id, String openId) {
            TXWeixinFansDetailActivity.start(context, id, openId);
        }

        /**
         * Registers the fan as a consulter from the open id and nickname, then opens chat with the
         * consult user id, type and role the server returns.
         */
        @Override
        public void onChatClick(String openId, String nickName) {
            LoadingDialog.show(context, context.getString(R.string.tx_loading));
            consultService.registerConsulter(this, openId, nickName, 0L, new ServiceCallback<TXCRegisterConsulterModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, TXCRegisterConsulterModel obj, Object actionResult) {
                    // These callbacks check only that the context is not null, not whether the
                    // activity is still active.
                    if (context != null) {
                        LoadingDialog.dismiss();
                        TXCMessageChatActivity.launchFromWxFans(context, obj.consultUserId, obj.userType, obj.userRole);
                    }
                }

                @Override
                public void onError(ApiError apiError, Object actionResult) {
                    if (context != null) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(context, apiError.msg);
                    }
                }
            });
        }
    }
}
