/*
 * The vote list screen, with four status tabs, each a fragment created by VoteFragments for that
 * tab's status value. onCreate sets the title and the add icon, wires the bottom add button, and
 * then attaches TabAdapter to the pager before binding the tab strip to it. checkWeixinBinding,
 * showMakeDialog and showWeixinHelperDialog are public, so listeners and callbacks built with this
 * activity can call them. The vote service is looked up once per activity.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.ui.view.TXMCategoryTabStrip;

import java.util.HashMap;

import unnamed.PageRouter;
import unnamed.ServiceLocator;
import unnamed.MarketingApi;
import unnamed.VoteService;
import unnamed.VoteFragments;
import unnamed.WeixinBindListener;
import unnamed.VoteCreateListener;
import unnamed.VoteDraftContinueListener;
import unnamed.VoteDraftDeleteListener;
import unnamed.WeixinStatusCallback;
import unnamed.WeixinHelperContinueClick;
import unnamed.WeixinHelperCloseClick;
import unnamed.BaseActivity;

public class TXMVoteListActivity extends BaseActivity {
    private ViewPager viewPager;
    private TXMCategoryTabStrip tabStrip;
    private Button addButton;
    private Context context;
    private VoteService voteService;

    /**
     * The tab order here is the page order; each status value is passed to that page's fragment,
     * and adding an entry adds a page.
     */
    private TabItem[] tabs = {
            new TabItem("进行中", TXMConstant.TXMPartyStatus.Being.value()),
            new TabItem("未开始", TXMConstant.TXMPartyStatus.NoStart.value()),
            new TabItem("已结束", TXMConstant.TXMPartyStatus.End.value()),
            new TabItem("已关闭", TXMConstant.TXMPartyStatus.Close.value())
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXMVoteListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        setTitleText(getString(R.string.txm_vote_list_title));
        // The title-bar icon goes to VoteCreateListener, while the bottom button below goes
        // through WeixinBindListener.
        setRightImage(R.drawable.txm_ic_add, new VoteCreateListener(this));

        tabStrip = (TXMCategoryTabStrip) findViewById(R.id.txm_activity_vote_tab);
        viewPager = (ViewPager) findViewById(R.id.txm_activity_vote_vp);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new WeixinBindListener(this));

        // The pager gets its adapter before the strip is bound, so the strip can read the page
        // titles when it attaches.
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        if (voteService == null) {
            // The field is never set before onCreate, so this lookup runs each time the activity
            // is created.
            voteService = (VoteService) ServiceLocator.getService(VoteService.SERVICE_NAME);
        }
    }

    public void checkWeixinBinding() {
        // The bind status is delivered to a WeixinStatusCallback built with this activity.
        MarketingApi.getInstance().getWeixinApi().getBindStatus(this, new WeixinStatusCallback(this), null);
    }

    public void showMakeDialog() {
        Dialog dialog = new Dialog(this, R.style.TX_DialogStyle);
        // Not cancelable: only the two button handlers, which receive the dialog, can act on it.
        dialog.setCancelable(false);
        View contentView = View.inflate(this, R.layout.txm_dialog_vote_make, null);
        contentView.findViewById(R.id.tv_continue_make).setOnClickListener(
                new VoteDraftContinueListener(this, dialog));
        contentView.findViewById(R.id.tv_delete_draft).setOnClickListener(new VoteDraftDeleteListener(this, dialog));
        dialog.setContentView(contentView);
        dialog.show();
    }

    public void showWeixinHelperDialog() {
        Dialog dialog = new Dialog(this, R.style.TX_DialogStyle);
        // Not cancelable, like the draft dialog; the go-to-bind and close handlers both receive
        // the dialog.
        dialog.setCancelable(false);
        View contentView = View.inflate(this, R.layout.txm_dialog_weixin_helper, null);
        contentView.findViewById(R.id.tv_goto_bind).setOnClickListener(new WeixinHelperContinueClick(this, dialog));
        contentView.findViewById(R.id.tv_close).setOnClickListener(new WeixinHelperCloseClick(this, dialog));
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_vote_list);
        return true;
    }

    private void openWeixinHelper() {
        HashMap<String, Object> params = new HashMap<>();
        PageRouter.getInstance().open(this, "crm_weixin_helper", "", params);
    }

    /**
     * Pairs a tab title with the status value its fragment is created for.
     */
    public class TabItem {
        public String title;
        public int status;

        public TabItem(String title, int status) {
            this.title = title;
            this.status = status;
        }
    }

    public class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes the tabs array directly; getCount keeps it within 0 to
            // tabs.length - 1.
            return tabs[position].title;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Fragment getItem(int position) {
            return VoteFragments.newInstance(tabs[position].status);
        }
    }
}
