/*
 * Shows the winners of one vote in a list and offers an export that sends the vote list to an
 * e-mail address. The vote id comes from the launch intent and feeds both the winner fetch and the
 * export request. The list loads when the adapter is set, and loadData clears and reloads it. The
 * export button checks the loaded rows, then opens a bottom option sheet, then an e-mail entry
 * dialog, then sends the request.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteWinnerModel;

import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseListActivity2;
import unnamed.BaseVoteCallback;
import unnamed.EmailEnrollDialog;
import unnamed.EnrollBottomMailDialog;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;
import unnamed.VoteRepository;
import unnamed.WinnerCell;

public class TXMVoteWinnerListActivity extends BaseListActivity2 {

    /**
     * Stores the vote id under "intent-in-vote-id", which initContentView reads back.
     */
    public static Intent createIntent(Context context, long voteId) {
        Intent intent = new Intent(context, TXMVoteWinnerListActivity.class);
        intent.putExtra("intent-in-vote-id", voteId);
        return intent;
    }

    public static void start(Context context, long voteId) {
        context.startActivity(createIntent(context, voteId));
    }


    private long voteId;
    private VoteRepository winnerService = ManagerHolder.getInstance().getShareManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("投票结果");
        initTitleBar();
        setRightButton("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export is refused with a toast while the list holds no rows, so it depends on
                // loadWinners having appended results first.
                if (listView.getAllData().size() <= 0) {
                    ToastHelper.showText(TXMVoteWinnerListActivity.this, "没有投票记录");
                } else {
                    EnrollBottomMailDialog mailDialog = new EnrollBottomMailDialog();
                    mailDialog.setListener(new EnrollBottomMailDialog.OnMailOptionListener() {
                        @Override
                        public void onOptionSelected(int position, View v) {
                            // Only option 0 of the bottom sheet leads to the e-mail dialog; other
                            // positions do nothing.
                            if (position == 0) {
                                EmailEnrollDialog dialog = new EmailEnrollDialog();
                                dialog.setOnEnrollListener(new EmailEnrollDialog.OnEmailEnrollListener() {
                                    @Override
                                    public void onEnrolled(int position, String email) {
                                        // Only an enroll callback with position 1 sends the
                                        // request, passing the vote id and the entered address to
                                        // fetchVoteListByKeyword.
                                        if (position == 1) {
                                            ManagerHolder.getInstance().getShareManager().fetchVoteListByKeyword(this, voteId, email, new BaseVoteCallback.ResultCallback() {
                                                @Override
                                                public void onResult(ApiResult apiResult, Object tag) {
                                                    // A null result shows nothing. Otherwise, the server
                                                    // message is shown on both failure and success.
                                                    if (apiResult == null || apiResult.code != 0) {
                                                        if (apiResult != null) {
                                                            ToastHelper.showText(TXMVoteWinnerListActivity.this, apiResult.message);
                                                        }
                                                    } else {
                                                        ToastHelper.showText(TXMVoteWinnerListActivity.this, apiResult.message);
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
                    mailDialog.show(getFragmentManager(), "TXMBottomMailDialog");
                }
            }
        });

        ((TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv)).setText(R.string.txm_vote_winner_empty);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_vote_winner_list);
        // A missing extra yields vote id 0, which is still used for both the fetch and the export.
        voteId = getIntent().getLongExtra("intent-in-vote-id", 0);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_activity_vote_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<TXMVoteWinnerModel>(WinnerCell.class);
    }

    @Override
    protected void onAdapterSet() {
        loadWinners();
    }

    @Override
    public void loadData() {
        // Existing rows are cleared first, so a refresh shows only the newly fetched winners.
        listView.clearData();
        loadWinners();
    }

    public void loadWinners() {
        winnerService.fetchVoteWinners(this, voteId, new BaseVoteCallback.ListCallback<TXMVoteWinnerModel>() {
            @Override
            public void onResult(ApiResult apiResult, List<TXMVoteWinnerModel> model, Object tag) {
                // A null result is dropped silently and a non-zero code shows the message. On
                // success, the returned winners are appended to the list.
                if (apiResult==null || apiResult.code!=0) {
                    if (apiResult != null) {
                        ToastHelper.showText(TXMVoteWinnerListActivity.this, apiResult.message);
                    }
                } else {
                    listView.addAll(model.toArray());
                }
            }
        }, null);
    }
}
