/*
 * Shows a cursor-paged list of brokers for one partyId and offers an export by email. The activity
 * reads partyId from its intent and hands it to a fresh BrokerListFragment through arguments under
 * the same key. The fragment loads pages by passing the last loaded id as the cursor: lastId 0
 * means first page and clears the adapter, and an empty page stops further loading. Export first
 * checks that the list has rows, then opens a bottom option dialog. Choosing its first option
 * opens an email dialog, and a flag of 1 from that dialog sends the email and partyId to
 * confirmIntroduce.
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
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceBrokerItemModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseListFragment2;
import unnamed.BaseTxmDataService;
import unnamed.EmailEnrollDialog;
import unnamed.EnrollBottomMailDialog;
import unnamed.IntroduceBrokerCell;
import unnamed.ManagerHolder;
import unnamed.ToastHelper;

/**
 * 经纪人列表
 */
public class TXMIntroduceBrokerListActivity extends BaseActivity {

    /**
     * Taken from the intent extra, defaulting to 0, and used both for the fragment argument and
     * for the export request.
     */
    private long partyId = 0;

    /**
     * Created anew in each onCreate; the export button relies on it to report emptiness.
     */
    private BrokerListFragment listFragment;

    public static class BrokerListFragment extends BaseListFragment2 implements View.OnClickListener {
        /**
         * hasMore gates load-more, and lastId is the paging cursor where 0 means start from the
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
            // getArguments must be non-null here; the hosting activity always sets a bundle before
            // committing the fragment.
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
                    // Once a page comes back empty, scrolling to the end stops issuing requests
                    // until a reset.
                    if (hasMore) {
                        loadPage();
                    }
                }
            });
            emptyView = listView.getEmptyView();
            TextView note = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
            note.setText("还没有经纪人记录");
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new BrokerListAdapter(context);
        }

        /**
         * The first load waits until the adapter exists, because loadPage writes its results into
         * the adapter.
         */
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
            // A refresh resets the cursor so the next response replaces the rows rather than
            // appending.
            resetPaging();
            loadPage();
        }

        private void resetPaging() {
            lastId = 0;
            hasMore = true;
        }

        /**
         * Reports empty when the adapter has no data list or a zero-size one; the export button
         * uses this.
         */
        public boolean isEmpty() {
            return adapter.getAllData() == null || adapter.getAllData().size() == 0;
        }

        private void loadPage() {
            // The current lastId is the cursor for the server.
            ManagerHolder.getInstance().getArticleManager().getBrokerItem(this, partyId, lastId, new BaseTxmDataService.ListCallback<TXMIntroduceBrokerItemModel>() {
                @Override
                public void onResult(ApiError error, List<TXMIntroduceBrokerItemModel> models, Object customData) {
                    // A non-zero error code shows the message and leaves lastId and hasMore
                    // untouched, so the next load-more asks for the same page again.
                    if (error == null || error.code != 0L) {
                        ToastHelper.showText(getActivity(), error.message);
                        return;
                    }

                    // A cursor of 0 marks a first-page response, so old rows are dropped before
                    // the new ones are added.
                    if (lastId == 0) {
                        adapter.clearData();
                    }

                    // Example: a page with ids 31, 30, 29 sets lastId to 29 for the next request;
                    // an empty page sets hasMore to false.
                    if (models == null || models.size() == 0) {
                        hasMore = false;
                    } else {
                        lastId = models.get(models.size() - 1).id;
                    }
                    adapter.addAll(models.toArray());
                }
            }, null);
        }
    }

    public static class BrokerListAdapter extends BaseListDataAdapter<TXMIntroduceBrokerItemModel> {
        private Activity activity;

        public BrokerListAdapter(Context context) {
            // The context must be an Activity, since the cells are built with it.
            this.activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXMIntroduceBrokerItemModel> createCell(int viewType) {
            IntroduceBrokerCell brokerCell = new IntroduceBrokerCell(activity);
            return brokerCell;
        }
    }

    public static Intent createIntent(Context context, long partyId) {
        Intent intent = new Intent(context, TXMIntroduceBrokerListActivity.class);
        // The extra key is the same one the fragment reads from its arguments.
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
        setCenterTitle("经纪人");
        showBackButton();
        setRightText("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export is refused with a toast when no rows are loaded.
                if (listFragment.isEmpty()) {
                    ToastHelper.showText(TXMIntroduceBrokerListActivity.this, "没有经纪人记录");
                    return;
                }
                final EnrollBottomMailDialog dialogFragment = new EnrollBottomMailDialog();
                dialogFragment.setListener(new EnrollBottomMailDialog.OnMailOptionListener() {
                    @Override
                    public void onOptionSelected(int position, View view) {
                        // Only the first option of the bottom dialog is handled; other positions
                        // do nothing.
                        if (position == 0) {
                            EmailEnrollDialog dialog = new EmailEnrollDialog();
                            dialog.setOnEnrollListener(new EmailEnrollDialog.OnEmailEnrollListener() {
                                @Override
                                public void onEnrolled(int flag, String email) {
                                    // Only flag 1 triggers the request; any other flag closes
                                    // without sending.
                                    if (flag == 1) {
                                        ManagerHolder.getInstance().getArticleManager().confirmIntroduce(this, partyId, email, new BaseTxmDataService.ResultCallback() {
                                            @Override
                                            public void onResult(ApiError error, Object customData) {
                                                // Both outcomes show the message carried by the
                                                // error object.
                                                if (error != null && error.code == 0L) {
                                                    ToastHelper.showText(TXMIntroduceBrokerListActivity.this, error.message);
                                                } else {
                                                    ToastHelper.showText(TXMIntroduceBrokerListActivity.this, error.message);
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
        listFragment = new TXMIntroduceBrokerListActivity.BrokerListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("intent-in-party-id", partyId);
        listFragment.setArguments(bundle);
        // replace puts the new fragment in the frame, and commitAllowingStateLoss lets the commit
        // proceed even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.txm_activity_enroll_list_frame, listFragment).commitAllowingStateLoss();
    }
}
