/*
 * Pages through the winners of one luck draw and lets the user export them to an email address.
 * Paging is keyed by lastId, the id of the last winner received; an empty page clears hasMore, and
 * pagingGeneration counts resets so that responses sent before a reset are dropped. The export
 * button needs at least one loaded row, then opens a bottom dialog whose option 0 opens an email
 * dialog, and an enrol result of 1 sends the confirm request with the luck id and the address.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawWinnerModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity2;
import unnamed.BaseVoteCallback;
import unnamed.EmailEnrollDialog;
import unnamed.EnrollBottomMailDialog;
import unnamed.LuckDrawManager2;
import unnamed.LuckDrawWinnerCell;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;

/**
 * 中奖名单
 */
public class TXMLuckDrawWinnerListActivity extends BaseListActivity2 {
    /**
     * Read in initContentView; 0 when the extra is missing.
     */
    private long luckId;
    /**
     * Cleared when a page comes back empty; load-more then stops requesting until resetPaging sets
     * it again.
     */
    private boolean hasMore = true;
    /**
     * 0 marks the first page: the response to that request clears the adapter before adding rows.
     */
    private long lastId;
    /**
     * Raised by each reset; each request keeps the value it was sent with, and its response is
     * ignored once the two differ.
     */
    private int pagingGeneration;
    private LuckDrawManager2 service = ManagerHolder.getInstance().getPartyManager();

    public static Intent createIntent(Context context, long id) {
        Intent intent = new Intent(context, TXMLuckDrawWinnerListActivity.class);
        intent.putExtra("intent-in-luck-id", id);
        return intent;
    }

    public static void start(Context context, long id) {
        context.startActivity(createIntent(context, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("中奖名单");
        showBackButton();
        setRightButton("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts only rows already loaded, so export is refused until a non-empty page has
                // arrived.
                if (adapter.getAllData().size() <= 0) {
                    ToastHelper.showText(TXMLuckDrawWinnerListActivity.this, "没有中奖人记录");
                } else {
                    EnrollBottomMailDialog dialog = new EnrollBottomMailDialog();
                    dialog.setListener(new EnrollBottomMailDialog.OnMailOptionListener() {
                        @Override
                        public void onOptionSelected(int which, View view) {
                            // Only option 0 opens the email dialog; any other option does nothing.
                            if (which == 0) {
                                EmailEnrollDialog emailDialog = new EmailEnrollDialog();
                                emailDialog.setOnEnrollListener(new EmailEnrollDialog.OnEmailEnrollListener() {
                                    @Override
                                    public void onEnrolled(int which, String email) {
                                        // Only which == 1 sends the request, and whatever the
                                        // code, the returned message is what gets shown.
                                        if (which == 1) {
                                            ManagerHolder.getInstance().getPartyManager()
                                                    .confirmLuckDraw(this, luckId, email, new BaseVoteCallback.ResultCallback() {
                                                        @Override
                                                        public void onComplete(ApiError error, Object data) {
                                                            if (error == null || error.code != 0) {
                                                                ToastHelper.showText(TXMLuckDrawWinnerListActivity.this, error.message);
                                                            } else {
                                                                ToastHelper.showText(TXMLuckDrawWinnerListActivity.this, error.message);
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
                    dialog.show(getFragmentManager(), "TXMBottomMailDialog");
                }
            }
        });
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                // Load-more requests stop once hasMore is false and resume only after resetPaging.
                if (hasMore) {
                    loadWinners();
                }
            }
        });
        ((TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv)).setText(R.string.txm_luckdraw_winner_empty);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luckdraw_winner_list);
        luckId = getIntent().getLongExtra("intent-in-luck-id", 0);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_activity_luckdraw_winner_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(LuckDrawWinnerCell.class);
    }

    @Override
    protected void onAdapterSet() {
        // onAdapterSet and loadData both reset paging, so the next request starts from the first page.
        resetPaging();
        loadWinners();
    }

    @Override
    protected void loadData() {
        resetPaging();
        loadWinners();
    }

    /**
     * Setting lastId to 0 makes the next response replace the list, and raising the generation
     * makes any page still in flight be discarded.
     */
    private void resetPaging() {
        lastId = 0;
        hasMore = true;
        pagingGeneration++;
    }

    public void loadWinners() {
        // Example: a load-more is sent with generation 2, then loadData raises it to 3; the late
        // load-more response returns at the check below without touching the list.
        final int generation = pagingGeneration;
        service.getWinners(this, luckId, lastId, new BaseVoteCallback.ListCallback<TXMLuckDrawWinnerModel>() {
            @Override
            public void onResult(ApiError error, List<TXMLuckDrawWinnerModel> models, Object data) {
                if (generation != pagingGeneration) {
                    return;
                }
                if (error == null || error.code != 0) {
                    ToastHelper.showText(TXMLuckDrawWinnerListActivity.this, error.message);
                } else {
                    // Clearing here rather than in resetPaging keeps the old rows visible until
                    // the first page arrives.
                    if (lastId == 0) {
                        adapter.clearData();
                    }
                    if (models != null && models.size() != 0) {
                        // The next request starts after the last item of this page, e.g. a page
                        // ending with id 8 sets lastId to 8.
                        lastId = models.get(models.size() - 1).id;
                    } else {
                        // A null or empty page ends paging.
                        hasMore = false;
                    }
                    adapter.addAll(models.toArray());
                }
            }
        }, null);
    }
}
