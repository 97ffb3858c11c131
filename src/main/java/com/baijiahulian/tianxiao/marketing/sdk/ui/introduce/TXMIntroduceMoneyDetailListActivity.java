/*
 * Shows the commission detail rows for one broker in one month, loaded page by page with a cursor.
 * The money model and a status value come in the intent; the header shows the broker's name,
 * phone, account type and amount, and the activity finishes when no model is given. The paging
 * state lives in `lastId` and `hasMore`. `lastId` 0 marks a first page, which clears the list.
 * Each non-empty page moves the cursor to its last item's id, and an empty page stops further
 * load-more requests.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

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
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyDetailItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyModel;

import java.util.List;

import unnamed.BaseListActivity2;
import unnamed.BaseVoteCallback;
import unnamed.IntroduceManager2;
import unnamed.ManagerHolder;
import unnamed.IntroduceMoneyDetailCell;
import unnamed.ApiResult;
import unnamed.ToastHelper;

public class TXMIntroduceMoneyDetailListActivity extends BaseListActivity2 {
    /**
     * Id of the last row received, sent as the cursor for the next page; 0 requests the first
     * page.
     */
    private long lastId;
    private int status;
    /**
     * Becomes false once a page comes back empty; the load-more listener then stops requesting
     * pages.
     */
    private boolean hasMore = true;
    private IntroduceManager2 loader = ManagerHolder.getInstance().getArticleManager();
    private TXMIntroduceMoneyModel model;

    /**
     * Puts the money model and status into the intent under the keys `initContentView` reads.
     */
    public static Intent createIntent(Context context, TXMIntroduceMoneyModel model, int status) {
        Intent intentNew = new Intent(context, TXMIntroduceMoneyDetailListActivity.class);
        intentNew.putExtra("intent-in-party-model", model);
        intentNew.putExtra("intent-in-status", status);
        return intentNew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setListTitle("佣金明细");
        initToolbar();

        TextView noteTextView = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        noteTextView.setText(R.string.txm_introduce_money_detail_empty);

        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                // Load-more requests are dropped once no further pages are expected.
                if (hasMore) {
                    loadData3();
                }
            }
        });

        // Without a money model there is nothing to query, so the screen closes. `onAdapterSet`
        // also refuses to load in that case.
        if (model == null) {
            finish();
        } else {
            TextView customerNameTextView = (TextView) findViewById(R.id.tv_customer_name);
            TextView customerPhoneTextView = (TextView) findViewById(R.id.tv_customer_phone);
            TextView customerAccountTypeTextView = (TextView) findViewById(R.id.tv_customer_account_type);
            TextView amountTextView = (TextView) findViewById(R.id.tv_amount);

            customerNameTextView.setText(model.brokerName);
            customerPhoneTextView.setText(model.brokerPhone);
            customerAccountTypeTextView.setText(model.accountType);
            amountTextView.setText(model.amount);
        }
    }

    public static void start(Context context, TXMIntroduceMoneyModel model, int status) {
        context.startActivity(createIntent(context, model, status));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_introduce_money_detail_list);

        // Reads the intent extras here, because onCreate and `onAdapterSet` use `model` and
        // `status` when they run. A missing status reads as 0.
        model = (TXMIntroduceMoneyModel) getIntent().getSerializableExtra("intent-in-party-model");
        status = getIntent().getIntExtra("intent-in-status", 0);

        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_activity_introduce_money_detail_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new MoneyDetailAdapter(context);
    }

    /**
     * The first load happens once the adapter exists, starting again from page one.
     */
    @Override
    protected void onAdapterSet() {
        if (model == null) {
            return;
        }
        resetPaging();
        loadData3();
    }

    /**
     * A full reload, such as a refresh, resets the cursor so the next response clears the old
     * rows.
     */
    @Override
    protected void loadData() {
        resetPaging();
        loadData3();
    }

    private void resetPaging() {
        lastId = 0;
        hasMore = true;
    }

    public void loadData3() {
        loader.getMoneyDetails(this, model.partyId, model.month, model.brokerPhone, lastId,
                status, new BaseVoteCallback.ListCallback<TXMIntroduceMoneyDetailItemModel>() {
                    @Override
                    public void onResult(ApiResult meta, List<TXMIntroduceMoneyDetailItemModel> list, Object o) {
                        // Example: the first call sends lastId 0, clears the adapter, and a page
                        // whose last id is 31 sets lastId to 31. The next call sends 31, and an
                        // empty reply sets `hasMore` to false.
                        if (meta != null && meta.code == 0) {
                            if (lastId == 0) {
                                adapter.clearData();
                            }
                            if (list != null && list.size() != 0) {
                                lastId = list.get(list.size() - 1).id;
                            } else {
                                hasMore = false;
                            }
                            if (list != null) {
                                adapter.addAll(list.toArray());
                            }
                        } else {
                            // On a non-zero code the message is shown, and the cursor and rows
                            // stay unchanged.
                            ToastHelper.showText(TXMIntroduceMoneyDetailListActivity.this, meta.msg);
                        }
                    }
                }, null);
    }

    /**
     * The constructor casts the context to Activity, so the adapter must be created with an
     * Activity. Each row is an `IntroduceMoneyDetailCell`.
     */
    public static class MoneyDetailAdapter extends BaseListDataAdapter<TXMIntroduceMoneyDetailItemModel> {
        private Activity activity;

        public MoneyDetailAdapter(Context context) {
            activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXMIntroduceMoneyDetailItemModel> createCell(int position) {
            return new IntroduceMoneyDetailCell(activity);
        }
    }
}
