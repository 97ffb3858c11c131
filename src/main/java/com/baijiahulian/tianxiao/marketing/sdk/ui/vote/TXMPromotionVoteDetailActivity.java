/*
 * Shows the detail screen for one vote. It wires up the views, then issues two independent
 * requests: one for the vote detail and one for its share content. The detail callback fills the
 * three counters and the open/closed switch, and keeps the loaded status in `status`. The switch
 * then sends a new status, and its callback writes that value into voteDetail.status. When the
 * user leaves, postSelectedType(0) is posted if the two values differ. Delete asks for
 * confirmation, calls the repository, passes on the list type and id stored by start, and
 * finishes.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseVoteCallback;
import unnamed.CloseEvent;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import unnamed.LoadingDialog;
import unnamed.SdkInitializer;
import unnamed.ShareContent;
import unnamed.ShareUtils;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;
import unnamed.VoteRepository;

public class TXMPromotionVoteDetailActivity extends BaseActivity implements View.OnClickListener {
    private TXShareFragment shareFragment;

    private LinearLayout topLayout;
    private TextView deleteText;
    private TXFakeSwitchButton statusSwitch;
    private LinearLayout visitNumLayout;
    private TextView visitNumText;
    private LinearLayout participateNumLayout;
    private TextView participateNumText;
    private LinearLayout winnerNumLayout;
    private TextView winnerNumText;

    private LinearLayout editLayout;
    private LinearLayout qrCodeLayout;
    private LinearLayout visitLayout;

    private long voteId = 0;
    private TXMVoteDetailModel voteDetail;
    /**
     * Status as first loaded from the server. -1 means the detail has not arrived yet. The exit
     * checks compare it with voteDetail.status to tell whether the user changed the status on this
     * screen.
     */
    private int status = -1;

    private VoteRepository voteService;

    /**
     * These are static, so each call to start overwrites them for every instance. They keep their
     * values after the activity finishes. deleteVote reads both when reporting the deletion.
     */
    private static int shareToListType = -1;
    private static int shareToListId = 0;

    /**
     * Only voteId travels in the intent, under "intent-in-luck-id". The list type and id go into
     * the static fields instead.
     */
    public static void start(Context context, long voteId, int shareToListType, int shareToListId) {
        TXMPromotionVoteDetailActivity.shareToListType = shareToListType;
        TXMPromotionVoteDetailActivity.shareToListId = shareToListId;
        Intent intent = new Intent(context, TXMPromotionVoteDetailActivity.class);
        intent.putExtra("intent-in-luck-id", voteId);
        context.startActivity(intent);
    }

    public TXMPromotionVoteDetailActivity() {
        // The repository is taken once at construction and used only by deleteVote. The other
        // requests call getShareManager() again each time.
        voteService = ManagerHolder.getInstance().getShareManager();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_promotion_vote_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the loaded status is 1 and the user switched the vote off, so
                // voteDetail.status is now 0. Since 1 != 0, postSelectedType(0) is posted before
                // finishing. onBackPressed repeats the same check so both ways out behave alike.
                if(status != -1 && voteDetail != null && status != voteDetail.status){
                    ManagerHolder.getInstance().getShareManager().postSelectedType(0);
                }
                finish();
            }
        });

        // Without the extra the id is 0, and both requests below are still sent with it.
        voteId = getIntent().getLongExtra("intent-in-luck-id", 0);
        initViews();
        bindClickListeners();

        loadData();
    }

    @Override
    public void onBackPressed() {
        if(status != -1 && voteDetail != null && status != voteDetail.status){
            ManagerHolder.getInstance().getShareManager().postSelectedType(0);
        }
        super.onBackPressed();
    }

    private void initViews(){
        topLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_vote_top_ll);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();

        deleteText = (TextView) findViewById(R.id.txm_activity_vote_detail_delete_tv);

        statusSwitch = (TXFakeSwitchButton) findViewById(R.id.txm_activity_promotion_introduce_detail_close_bt);

        visitNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_visit_num_ll);
        visitNumText = (TextView) findViewById(R.id.txm_activity_promotion_luckdraw_detail_visit_num_tv);
        participateNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_participate_num_ll);
        participateNumText = (TextView) findViewById(R.id.txm_activity_promotion_luckdraw_detail_participate_num_tv);
        winnerNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_winner_num_ll);
        winnerNumText = (TextView) findViewById(R.id.txm_activity_promotion_luckdraw_detail_winner_num_tv);

        editLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_edit_ll);
        qrCodeLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_qrcode_ll);
        visitLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_visit_ll);

        // The share fragment is placed in the frame and limited to the two platforms added next.
        // Its content is attached later, by setShareCallback in loadShareInfo.
        shareFragment = TXShareFragment.showWithFullShare(this, R.id.txm_activity_promotion_luckdraw_detail_fl, false);
        ArrayList<TXSharePlatform> platforms = new ArrayList<>();
        platforms.add(TXSharePlatform.WECHAT);
        platforms.add(TXSharePlatform.FRIEND_CIRCLE);
        shareFragment.addPlatforms(platforms);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {

            }

            @Override
            public void onShareResult2(TXSharePlatform txSharePlatform, ApiError2 apiError) {
                // Each share result, with any error, is handed to ShareUtils together with this
                // activity.
                ShareUtils.share(TXMPromotionVoteDetailActivity.this, txSharePlatform, apiError);
            }
        });
    }

    private void bindClickListeners(){
        deleteText.setOnClickListener(this);

        visitNumLayout.setOnClickListener(this);
        participateNumLayout.setOnClickListener(this);
        winnerNumLayout.setOnClickListener(this);

        editLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        visitLayout.setOnClickListener(this);

        statusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the detail has loaded are ignored. Otherwise the switch flips at
                // once. updateStatus's callback sets it again on success, or restores it from
                // voteDetail.status on failure.
                if (voteDetail != null) {
                    if (statusSwitch.isOpen()) {
                        statusSwitch.setOpen(false);
                        updateStatus(0);
                    } else {
                        statusSwitch.setOpen(true);
                        updateStatus(1);
                    }
                }
            }
        });
    }

    private void loadData() {
        // The two requests go out back to back, and their callbacks do not depend on each other,
        // so either may arrive first.
        loadVoteDetail();
        loadShareInfo();
    }

    private void loadShareInfo(){
        ManagerHolder.getInstance().getShareManager().fetchShareInfo(this, voteId,
                new BaseVoteCallback.ModelCallback<TXMShareModel>() {
                    @Override
                    public void onResult(ApiResult apiResult, TXMShareModel data, Object tag) {
                        // On success the share fields are mapped as follows: description and
                        // imageUrl both take data.imageUrl, and url and siteUrl both take
                        // data.shareUrl. Any other outcome shows the server message in a long
                        // toast.
                        if(apiResult.code == 0 && data != null){
                            ShareContent shareContent = new ShareContent();
                            shareContent.title = data.title;
                            shareContent.text = data.content;
                            shareContent.description = data.imageUrl;
                            shareContent.imageUrl = data.imageUrl;
                            shareContent.url = data.shareUrl;
                            shareContent.siteUrl = data.shareUrl;

                            shareFragment.setShareCallback(shareContent);
                        }else {
                            ToastHelper.showLongText(TXMPromotionVoteDetailActivity.this, apiResult.msg);
                        }
                    }
                });
    }

    private void loadVoteDetail(){
        ManagerHolder.getInstance().getShareManager().fetchVoteDetail(this, voteId,
                new BaseVoteCallback.ModelCallback<TXMVoteDetailModel>() {
                    @Override
                    public void onResult(ApiResult apiResult, TXMVoteDetailModel data, Object tag) {
                        // A successful result with null data leaves voteDetail null. The switch,
                        // QR code and visit clicks then stay inert.
                        if(apiResult != null && apiResult.code == 0){
                            voteDetail = data;
                            if (voteDetail != null) {
                                setTitle(data.name);

                                visitNumText.setText(String.valueOf(data.browseCount));
                                participateNumText.setText(String.valueOf(data.participateCount));
                                winnerNumText.setText(String.valueOf(data.voteCount));
                                status = data.status;
                                // Status 0 shows the switch off, and any other value shows it on.
                                if(0 == data.status){
                                    statusSwitch.setOpen(false);
                                }else {
                                    statusSwitch.setOpen(true);
                                }
                            }
                        }else {
                            ToastHelper.showText(TXMPromotionVoteDetailActivity.this, apiResult.msg);
                        }

                    }
                }, null);
    }

    /**
     * Sends voteId and the requested status (0 closes, 1 opens) through fetchVoteList. The
     * parameter shadows the field, so the loaded `status` field stays untouched and the exit check
     * can still see the change.
     */
    private void updateStatus(final int status){
        ManagerHolder.getInstance().getShareManager().fetchVoteList(this, voteId, status,
                new BaseVoteCallback.ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult, Object tag) {
                        if(apiResult!=null && apiResult.code == 0){
                            // On success both branches store the new status in voteDetail, show
                            // the matching hint, and set the switch to agree with it.
                            if(status == 1){
                                voteDetail.status = status;
                                ToastHelper.showText(TXMPromotionVoteDetailActivity.this, getString(R.string.txm_vote_open_hint));
                                statusSwitch.setOpen(true);
                            }else {
                                voteDetail.status = status;
                                ToastHelper.showText(TXMPromotionVoteDetailActivity.this, getString(R.string.txm_vote_close_hint));
                                statusSwitch.setOpen(false);
                            }
                        }else {
                            // voteDetail.status still holds the last confirmed value, so the
                            // switch goes back to the state the server accepted.
                            statusSwitch.setOpen(voteDetail.status != 0);
                            ToastHelper.showText(TXMPromotionVoteDetailActivity.this, apiResult.msg);
                        }
                    }
                }, null);
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id. The delete text is matched against its resource id directly
        // rather than through its field.
        if(view.getId() == visitNumLayout.getId()){
            TXMVoteVisitDetailActivity.start(this, voteId);
        }else if(view.getId() == participateNumLayout.getId()){
            TXMVotePartcipateListActivity.start(this, voteId);
        }else if(view.getId() == winnerNumLayout.getId()){
            TXMVoteWinnerListActivity.start(this, voteId);
        }else if(view.getId() == editLayout.getId()){
            // Editing first checks the WeChat bind info. The editor opens only when data and
            // data.info are both present. Otherwise openWeixinBind runs, and a failed request
            // shows the server message.
            ManagerHolder.getInstance().getShareManager().fetchWeixinBindInfo(this,
                    new BaseVoteCallback.ModelCallback<TXMWeixinBindInfoModel>() {
                        @Override
                        public void onResult(ApiResult apiResult, TXMWeixinBindInfoModel data, Object tag) {
                            if(apiResult.code == 0){
                                if(null!= data && data.info != null){
                                    TXMVoteMakingActivity.startWithVoteId(TXMPromotionVoteDetailActivity.this, voteId);
                                }else {
                                    openWeixinBind();
                                }
                            }else {
                                ToastHelper.showLongText(TXMPromotionVoteDetailActivity.this, apiResult.msg);
                            }

                        }
                    }, null);
        }else if(view.getId() == qrCodeLayout.getId()){
            if(voteDetail != null){
                // The QR code screen receives the share url and the vote name, with an empty
                // string as its fourth argument.
                TXMVoteQrCodeActivity.start(this, voteDetail.shareUrl, voteDetail.name, "");
            }
        }else if(view.getId() == visitLayout.getId()){
            if(voteDetail != null){
                // Opens the vote's page url in the web view. Nothing happens before the detail has
                // loaded.
                TXWebViewFragment.launch(this, voteDetail.url);
            }

        }else if(view.getId() == R.id.txm_activity_vote_detail_delete_tv){
            // Asks for confirmation before deleting. The delete button runs deleteVote and then
            // dismisses the dialog; cancel only dismisses it.
            TXDialogTemplate.showMsg(this, getString(R.string.txm_delete_alertdialog_title),
                    getString(R.string.txm_delete_alertdialog_message), false, getString(R.string.tx_delete), new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog txDialog) {
                            deleteVote();
                            txDialog.dismiss();
                        }
                    }, getString(R.string.tx_cancel), new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog txDialog) {
                            txDialog.dismiss();
                        }
                    });

        }


    }

    /**
     * Finishes this screen whenever a CloseEvent is delivered to it.
     */
    public void onEventMainThread(CloseEvent event) {
        finish();
    }

    private void deleteVote() {
        // The loading dialog stays up until the callback. isActivityAlive guards every UI step, so
        // a result that arrives after the activity is gone does nothing.
        LoadingDialog.show(this, getString(R.string.tx_doing));
        voteService.fetchVoteRecords(this, voteId, new BaseVoteCallback.ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult, Object t) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (apiResult.code == 0) {
                        ToastHelper.showText(TXMPromotionVoteDetailActivity.this, getString(R.string.txm_vote_delete_success));
                        // Reports the deletion with the list type and id that the last start call
                        // stored, then closes the screen.
                        ManagerHolder.getInstance().getShareManager().notifyVoteDeleted(shareToListType, shareToListId);
                        finish();
                    } else {
                        ToastHelper.showText(TXMPromotionVoteDetailActivity.this, apiResult.msg);
                    }
                }
            }
        });
    }

    private void openWeixinBind(){
        // Binding is started by calling SdkInitializer.init with this activity.
        SdkInitializer.init(this);
    }

}
