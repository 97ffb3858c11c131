/*
 * Shows a cursor-paged list of customer records for one partyId, with an export by email. The
 * activity passes partyId from its intent to a fresh CustomerListFragment through arguments. Each
 * page response carries records and a gift list: records feed the adapter and drive the lastId
 * cursor, and the gift list replaces the public static gifts field. Export checks the list is not
 * empty, then goes through a bottom option dialog and an email dialog. A flag of 1 from the email
 * dialog sends partyId and the email to removeIntroduce.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceCustomRecordModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceCustomerItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceGiftModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseListFragment2;
import unnamed.BaseTxmDataService;
import unnamed.EmailEnrollDialog;
import unnamed.EnrollBottomMailDialog;
import unnamed.IntroduceCustomerCell;
import unnamed.ManagerHolder;
import unnamed.ToastHelper;

/**
 * 客户名单
 */
public class TXMIntroduceCustomerListActivity extends BaseActivity {
    /**
     * Read from the intent extra with default 0; used for the fragment argument and the export
     * request.
     */
    private long partyId = 0;

    private CustomerListFragment listFragment;
    /**
     * Static, so one list is shared by every instance and by any other code that reads it; each
     * successful page response rewrites it.
     */
    public static List<TXMIntroduceGiftModel> gifts = new ArrayList<>();

    public static class CustomerListFragment extends BaseListFragment2 implements View.OnClickListener {
        /**
         * hasMore stops load-more after an empty page; lastId is the cursor, with 0 meaning the
         * first page.
         */
        private boolean hasMore = true;
        private long lastId = 0;
        private long partyId = 0;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.txm_fragment_customer_list, container, false);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Relies on the activity having set an arguments bundle before the commit.
            partyId = getArguments().getLong("intent-in-party-id");
        }

        @Override
        protected int getListViewId() {
            return R.id.txm_fragment_customer_list_list;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
                @Override
                public void onLoadMore() {
                    // While hasMore is false, reaching the list end makes no request.
                    if (hasMore)
                        loadPage();
                }
            });
            emptyView = listView.getEmptyView();
            TextView note = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
            note.setText("还没有客户记录");
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new CustomerRecordAdapter(context);
        }

        @Override
        protected void onAdapterSet() {
            resetPaging();
            loadPage();
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void loadData() {
            // A refresh resets the cursor so the next response clears the old rows first.
            resetPaging();
            loadPage();
        }

        private void resetPaging() {
            lastId = 0;
            hasMore = true;
        }

        /**
         * Used by the export button to refuse exporting an empty list.
         */
        public boolean isEmpty() {
            return adapter.getAllData() == null || adapter.getAllData().size() == 0;
        }

        private void loadPage() {
            // The response is a single model holding both the record page and the gift list.
            ManagerHolder.getInstance().getArticleManager().getCustomerItem(this, partyId, lastId, new BaseTxmDataService.ModelCallback<TXMIntroduceCustomerItemModel>() {
                @Override
                public void onResult(ApiError error, TXMIntroduceCustomerItemModel model, Object customData) {
                    // A non-zero code shows the message and keeps the cursor, so the same page is
                    // requested on the next load-more.
                    if (error == null || error.code != 0L) {
                        ToastHelper.showText(getActivity(), error.message);
                        return;
                    }

                    // lastId 0 means this is a first-page response, so rows from earlier loads are
                    // removed.
                    if (lastId == 0) {
                        adapter.clearData();
                    }

                    // Example: records with ids 12, 11, 10 move the cursor to 10; an empty or
                    // missing record list sets hasMore to false.
                    if (model.records == null || model.records.size() == 0) {
                        hasMore = false;
                    } else {
                        lastId = model.records.get(model.records.size() - 1).id;
                    }
                    adapter.addAll(model.records);
                    // clear empties the previous list object, affecting anything still holding it.
                    // Then the field is pointed at this response's list, when it has one.
                    gifts.clear();
                    if (model.gifts != null) {
                        // Every successful page, first or later, goes through this, so gifts
                        // always reflects the latest response only.
                        gifts = model.gifts;
                    }
                }
            }, null);
        }
    }

    public static class CustomerRecordAdapter extends BaseListDataAdapter<TXMIntroduceCustomRecordModel> {
        private Activity activity;

        public CustomerRecordAdapter(Context context) {
            // The context has to be an Activity because each cell is created with it.
            this.activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXMIntroduceCustomRecordModel> createCell(int viewType) {
            IntroduceCustomerCell introduceCustomerCell = new IntroduceCustomerCell(activity);
            return introduceCustomerCell;
        }
    }

    public static Intent createIntent(Context context, long partyId) {
        Intent intent = new Intent(context, TXMIntroduceCustomerListActivity.class);
        // Same key the fragment reads from its arguments bundle.
        intent.putExtra("intent-in-party-id", partyId);
        return intent;
    }

    public static void start(final Context context, long partyId) {
        context.startActivity(createIntent(context, partyId));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_enroll_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("客户名单");
        showBackButton();
        setRightText("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast replaces the dialogs when there are no records.
                if (listFragment.isEmpty()) {
                    ToastHelper.showText(TXMIntroduceCustomerListActivity.this, "没有客户记录");
                    return;
                }
                final EnrollBottomMailDialog dialogFragment = new EnrollBottomMailDialog();
                dialogFragment.setListener(new EnrollBottomMailDialog.OnMailOptionListener() {
                    @Override
                    public void onOptionSelected(int position, View view) {
                        // Only the first option leads to the email dialog.
                        if (position == 0) {
                            EmailEnrollDialog dialog = new EmailEnrollDialog();
                            dialog.setOnEnrollListener(new EmailEnrollDialog.OnEmailEnrollListener() {
                                @Override
                                public void onEnrolled(int flag, String email) {
                                    // The request is sent only when the email dialog reports flag
                                    // 1.
                                    if (flag == 1) {
                                        ManagerHolder.getInstance().getArticleManager().removeIntroduce(this, partyId, email, new BaseTxmDataService.ResultCallback() {
                                            @Override
                                            public void onResult(ApiError error, Object customData) {
                                                // Success and failure both show the server message
                                                // from the error object.
                                                if (error != null && error.code == 0L) {
                                                    ToastHelper.showText(TXMIntroduceCustomerListActivity.this, error.message);
                                                } else {
                                                    ToastHelper.showText(TXMIntroduceCustomerListActivity.this, error.message);
                                                }
                                            }
                                        }, null);
                                    }
                                }
                            });
                            dialog.show(getFragmentManager(), "TXMInputMailDialog");
                        }
                    }
                });
                dialogFragment.show(getFragmentManager(), "TXMBottomMailDialog");
            }
        });

        Intent intent = getIntent();
        partyId = intent.getLongExtra("intent-in-party-id", 0);

        listFragment = new TXMIntroduceCustomerListActivity.CustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("intent-in-party-id", partyId);
        listFragment.setArguments(bundle);
        // A fresh fragment replaces whatever the frame holds, committed even if state was already
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.txm_activity_enroll_list_frame, listFragment).commitAllowingStateLoss();
    }
}
