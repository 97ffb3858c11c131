/*
 * Shows commission settlement records in two tabs, pending and settled, each backed by a fragment
 * in a ViewPager linked to a tab strip. The fragments report their counts and batch numbers
 * through the event bus, and the onEventMainThread handlers store them in this activity's fields.
 * The export button reads those fields to decide whether to proceed, then asks for an email
 * address. It sends the party id and both batch numbers to the article manager. Registration
 * happens at the end of onCreate, after the tab strip exists, because the IntBox handler writes to
 * it.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.ui.view.TXMCategoryTabStrip;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseTxmDataService;
import unnamed.EmailEnrollDialog;
import unnamed.EnrollBottomMailDialog;
import unnamed.IntBox;
import unnamed.IntroduceManager2;
import unnamed.IntroduceMoneyFinishFragment;
import unnamed.IntroduceMoneyWaitFragment;
import unnamed.ManagerHolder;
import unnamed.MonthCountEvent;
import unnamed.TextCount;
import unnamed.ToastHelper;
import com.baijiahulian.common.event.EventUtils;

public class TXMIntroduceMoneyListActivity extends BaseActivity {
    /**
     * Extra key shared by createIntent, which writes the party id, and onCreate, which reads it
     * back.
     */
    private static final String INTENT_IN_PARTY_ID = "intent-in-party-id";

    /**
     * Pairs a tab title with the status value handed to that tab's fragment.
     */
    public class StatusTab {
        public String title;
        public int statusValue;

        public StatusTab(String title, int statusValue) {
            this.title = title;
            this.statusValue = statusValue;
        }
    }

    private TXMCategoryTabStrip tabStrip;
    private ViewPager pager;
    /**
     * Stays 0 when the intent carries no party id extra.
     */
    private long partyId = 0;
    /**
     * Order matters: the adapter builds the pending fragment for index 0 and the settled fragment
     * for any other index, and the IntBox handler retitles tab 0.
     */
    private StatusTab[] tabs = new StatusTab[]{new StatusTab("待结算", TXMConstant.TXMIntroduceMoneyStatus.Wait.value()), new StatusTab("已结算", TXMConstant.TXMIntroduceMoneyStatus.Finished.value())};
    private IntroduceManager2 presenter;
    /**
     * Pending and settled batch numbers and counts arrive only through the event handlers below;
     * until an event arrives they stay empty and 0.
     */
    private String waitBatchNo = "";
    private int waitCount = 0;
    private String finishedBatchNo = "";
    private int finishedCount = 0;

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives its tab's status value and partyId. partyId is read in
            // onCreate before the adapter is attached, so the fragments get the real id rather
            // than 0.
            return position == 0 ? IntroduceMoneyWaitFragment.newInstance(tabs[position].statusValue,
                    partyId)
                    : IntroduceMoneyFinishFragment.newInstance(
                    tabs[position].statusValue, partyId);
        }
    }

    public static Intent createIntent(Context context, long partyId) {
        Intent intent = new Intent(context, TXMIntroduceMoneyListActivity.class);
        intent.putExtra(INTENT_IN_PARTY_ID, partyId);
        return intent;
    }
    public static void start(Context context, long partyId) {
        context.startActivity(createIntent(context, partyId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("佣金结算");
        enableBackButton();
        setRightButton("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export is refused only when both counts are 0; for example, waitCount 0 with
                // finishedCount 3 still opens the dialog.
                if (waitCount == 0 && finishedCount == 0) {
                    ToastHelper.showText(TXMIntroduceMoneyListActivity.this, "没有记录");
                    return;
                }
                EnrollBottomMailDialog dialog = new EnrollBottomMailDialog();
                dialog.setListener(new EnrollBottomMailDialog.OnMailOptionListener() {
                    @Override
                    public void onOptionSelected(int position, View v) {
                        // Only option 0 leads to the email input dialog; any other position does
                        // nothing.
                        if (position == 0) {
                            EmailEnrollDialog dialog = new EmailEnrollDialog();
                            dialog.setOnEnrollListener(new EmailEnrollDialog.OnEmailEnrollListener() {
                                @Override
                                public void onEnrolled(int status, String content) {
                                    // Only status 1 triggers the request, which sends the entered
                                    // content together with both stored batch numbers.
                                    if (status == 1) {
                                        ManagerHolder.getInstance().getArticleManager().updateIntroduceText(this,
                                                partyId, content, waitBatchNo, finishedBatchNo, new BaseTxmDataService.ResultCallback() {
                                                    @Override
                                                    public void onResult(ApiError result, Object custom) {
                                                        // Both branches show the server's message as a
                                                        // toast.
                                                        if (result != null && result.code == 0) {
                                                            ToastHelper.showText(TXMIntroduceMoneyListActivity.this, result.message);
                                                        } else {
                                                            ToastHelper.showText(TXMIntroduceMoneyListActivity.this, result.message);
                                                        }
                                                    }
                                                }, null);
                                    }
                                }
                            });
                            dialog.show(TXMIntroduceMoneyListActivity.this.getFragmentManager(), "TXMInputMailDialog");
                        }
                    }
                });
                dialog.show(TXMIntroduceMoneyListActivity.this.getFragmentManager(), "TXMBottomMailDialog");
            }
        });
        // Read before the adapter is created so that getItem passes the received id to the
        // fragments.
        partyId = getIntent().getLongExtra(INTENT_IN_PARTY_ID, 0);
        tabStrip = (TXMCategoryTabStrip) findViewById(R.id.txm_activity_introduce_tab);
        pager = (ViewPager) findViewById(R.id.txm_activity_introduce_vp);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        // Keeps an existing presenter and fetches the article manager only when none is set yet.
        if (presenter == null) {
            presenter = ManagerHolder.getInstance().getArticleManager();
        }
        // Paired with EventUtils.unRegisterEvent(this) in onDestroy; change the two together.
        EventUtils.registerEvent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unRegisterEvent(this);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txm_activity_money_list);
        return true;
    }

    /**
     * Replaces tab 0's title with the string resource formatted with the delivered number.
     */
    public void onEventMainThread(IntBox introduceNum) {
        tabStrip.setTabTitle(0, String.format(getString(R.string.txm_introduce_commission_wait_title), introduceNum.value));
    }

    /**
     * A TextCount event sets the pending batch number and count used by the export button.
     */
    public void onEventMainThread(TextCount textCount) {
        this.waitBatchNo = textCount.text;
        this.waitCount = textCount.count;
    }

    /**
     * A MonthCountEvent sets the settled batch number from its month and sets the settled count.
     */
    public void onEventMainThread(MonthCountEvent monthCountEvent) {
        this.finishedBatchNo = monthCountEvent.month;
        this.finishedCount = monthCountEvent.count;
    }

}
