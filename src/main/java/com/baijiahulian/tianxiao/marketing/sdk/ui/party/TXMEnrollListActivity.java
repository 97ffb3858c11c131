/*
 * Shows the paged list of enrollment records for one party and lets the user export them by email
 * from the navigation bar. The party id travels from the intent extra into the fragment's
 * arguments bundle, and the embedded fragment pages through records using the id of the last item
 * received as a cursor. The export button first asks the fragment whether its adapter holds any
 * rows. It then opens a bottom option dialog, whose option 0 opens an email dialog; enroll type 1
 * there sends the party id and the entered email to the user manager and toasts the returned
 * message.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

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
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyEnrollItemModel;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.ApiError;
import unnamed.BaseListFragment2;
import unnamed.PartyEnrollCell;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;
import unnamed.BaseTxmDataService;
import unnamed.EnrollBottomMailDialog;
import unnamed.EmailEnrollDialog;

/**
 * desc:报名名单
 */
public class TXMEnrollListActivity extends BaseActivity {
    /**
     * Copied from the intent extra in onCreate; stays 0 when the extra is absent.
     */
    private long partyId = 0;
    /**
     * Created in onCreate; the export click handler reads it to decide whether there is anything
     * to export.
     */
    private EnrollListFragment listFragment;

    /**
     * Puts the party id under the same extra key that onCreate reads back; start just launches
     * this intent.
     */
    public static Intent createIntent(Context context, long partyId) {
        Intent intent = new Intent(context, TXMEnrollListActivity.class);
        intent.putExtra("intent-in-party-id", partyId);
        return intent;
    }

    public static void start(Context context, long partyId) {
        context.startActivity(createIntent(context, partyId));
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txm_activity_enroll_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("报名名单");
        showBackButton();
        setRightText("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded, a toast is shown and neither dialog opens.
                if (listFragment.isListEmpty()) {
                    ToastHelper.showText(TXMEnrollListActivity.this, "没有报名记录");
                    return;
                }
                EnrollBottomMailDialog mailDialog = new EnrollBottomMailDialog();
                mailDialog.setListener(new EnrollBottomMailDialog.OnMailOptionListener() {
                    @Override
                    public void onOptionSelected(int type, View view) {
                        // Only option type 0 leads anywhere; any other option type is ignored
                        // here.
                        if (type == 0) {
                            EmailEnrollDialog emailDialog = new EmailEnrollDialog();
                            emailDialog.setOnEnrollListener(new EmailEnrollDialog.OnEmailEnrollListener() {
                                @Override
                                public void onEnrolled(int enrollType, String email) {
                                    // Only enroll type 1 sends the request; other types close
                                    // without effect.
                                    if (enrollType == 1) {
                                        // Sends the current party id and the typed email; whatever
                                        // message comes back is shown as a toast.
                                        ManagerHolder.getInstance().getUserManager().confirmParty(this, partyId, email, new BaseTxmDataService.ResultCallback() {
                                            @Override
                                            public void onResult(ApiError error, Object data) {
                                                if (error != null && error.code == 0) {
                                                    ToastHelper.showText(TXMEnrollListActivity.this, error.message);
                                                } else {
                                                    ToastHelper.showText(TXMEnrollListActivity.this, error.message);
                                                }
                                            }
                                        }, null);
                                    }
                                }
                            });
                            emailDialog.show(getFragmentManager(), "TXMInputMailDialog");

                        }
                    }
                });
                mailDialog.show(getFragmentManager(), "TXMBottomMailDialog");
            }
        });

        // Read after the export listener is installed, which is fine because the listener only
        // reads partyId when clicked.
        partyId = getIntent().getLongExtra("intent-in-party-id", 0);
        listFragment = new EnrollListFragment();
        // The id goes to the fragment through its arguments bundle, so the fragment can read it
        // again after being recreated by the framework.
        Bundle args = new Bundle();
        args.putLong("intent-in-party-id", partyId);
        listFragment.setArguments(args);
        // replace swaps out any fragment already in the frame; commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.txm_activity_enroll_list_frame, listFragment)
                .commitAllowingStateLoss();
    }

    public static class EnrollListFragment extends BaseListFragment2 implements View.OnClickListener {
        private long partyId = 0;
        /**
         * Paging cursor: 0 means the first page; after each non-empty page it becomes the id of
         * the last item in that page.
         */
        private long lastId = 0;
        /**
         * Turns false once a page comes back empty, after which load-more requests are ignored
         * until resetPaging.
         */
        private boolean hasMore = true;

        @Override
        protected int getListViewId() {
            return R.id.txm_fragment_enroll_list_list;
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new EnrollListAdapter(context);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.txm_fragment_enroll_list, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Reads the id under the key the activity used; getLong yields 0 if it is missing.
            partyId = getArguments().getLong("intent-in-party-id");
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Scrolling to the end only fetches while hasMore is still true.
            listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
                @Override
                public void onLoadMore() {
                    if (hasMore) {
                        loadEnrollList();
                    }
                }
            });
            // Keeps a reference to the list's empty view and sets the note shown when there are no
            // records.
            emptyView = listView.getEmptyView();
            ((TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv)).setText("还没有报名记录");
        }

        @Override
        protected void onAdapterSet() {
            // The initial load and loadData both reset the cursor first, so each starts again from
            // the first page.
            resetPaging();
            loadEnrollList();
        }

        @Override
        public void loadData() {
            resetPaging();
            loadEnrollList();
        }

        @Override
        public void onClick(View v) {

        }

        private void resetPaging() {
            lastId = 0;
            hasMore = true;
        }

        /**
         * A null data list counts as empty, the same as a list of size 0.
         */
        public boolean isListEmpty() {
            return adapter.getAllData() == null || adapter.getAllData().size() == 0;
        }

        /**
         * Example: first call with lastId 0 clears the adapter; a page with ids 5, 8, 12 is
         * appended and lastId becomes 12. The next call passes 12, and an empty page then sets
         * hasMore to false.
         */
        private void loadEnrollList() {
            ManagerHolder.getInstance().getUserManager().getEnrollItems(this, partyId, lastId, new BaseTxmDataService.ListCallback<TXMPartyEnrollItemModel>() {
                @Override
                public void onResult(ApiError error, List<TXMPartyEnrollItemModel> data, Object tag) {
                    // A null activity means the fragment is detached, so the result is dropped.
                    if (getActivity() != null) {
                        if (error != null && error.code == 0) {
                            // The adapter is cleared only for a first-page result, so a refresh
                            // replaces the rows while later pages are appended.
                            if (lastId == 0) {
                                adapter.clearData();
                            }
                            if (data == null || data.size() == 0) {
                                hasMore = false;
                            } else {
                                lastId = data.get(data.size() - 1).getId();
                            }
                            if (data != null) {
                                adapter.addAll(data.toArray());
                            }
                        } else {
                            ToastHelper.showText(getActivity(), error.message);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * The constructor casts the context to Activity, so createAdapter must be given an Activity
     * context.
     */
    public static class EnrollListAdapter extends BaseListDataAdapter<TXMPartyEnrollItemModel> {
        private Activity activity;

        public EnrollListAdapter(Context context) {
            this.activity = (Activity) context;
        }

        @Override
        protected BaseListCell<TXMPartyEnrollItemModel> createCell(int i) {
            // Every row uses a PartyEnrollCell, whatever the position argument.
            return new PartyEnrollCell(activity);
        }
    }


}
