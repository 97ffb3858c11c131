/*
 * Shows promotion templates grouped into tabs, one pager page per tab. onCreate finds the tab
 * strip and the pager, then requests the tab list, passing a callback built with this activity.
 * tabModels is public so it can be filled from outside this class, and TemplatePagerAdapter copies
 * the titles from it when it is constructed. The adapter must therefore be created after tabModels
 * is set. A child screen that returns RESULT_OK for request code 1001 also closes this chooser.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateTabListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.view.TXMCategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

import unnamed.MarketingApi;
import unnamed.TemplateFragments;
import unnamed.TemplateListCallback;
import unnamed.BaseActivity;

/**
 * 选择推广模板列表
 */

public class TXMPromotionTemplateListActivity extends BaseActivity {
    private ViewPager viewPager;

    private TXMCategoryTabStrip tabStrip;

    /**
     * Read by TemplatePagerAdapter; null or empty gives a pager with no pages.
     */
    public List<TXMPartyTemplateTabListModel> tabModels;

    public static Intent newIntent(Context context) {
        return new Intent(context, TXMPromotionTemplateListActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_party_template_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitle("选择活动模版");
        setupBackButton();

        initViews();
        initListeners();

        loadTemplates();
    }

    private void initViews() {
        tabStrip = (TXMCategoryTabStrip) findViewById(R.id.txm_activity_market_select_meeting_model_hsv);
        viewPager = (ViewPager) findViewById(R.id.txm_activity_market_select_meeting_model_vp);
    }

    private void initListeners() {
    }

    private void loadTemplates() {
        // The tab list is delivered to a TemplateListCallback built with this activity.
        MarketingApi.getInstance().getTemplateApi().getTemplateTabs(this, new TemplateListCallback(this), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 1001 returns RESULT_OK, this chooser finishes
        // too, so the user goes straight back past it.
        if (requestCode == 1001 &&
                resultCode == RESULT_OK) {
            finish();
        }
    }

    public class TemplatePagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are copied once in the constructor, so the page count stays fixed even if
         * tabModels changes later.
         */
        private final List<String> titles = new ArrayList<>();

        public TemplatePagerAdapter(FragmentManager fm) {
            super(fm);
            // Guards against a null list, which yields zero pages instead of an exception.
            if (tabModels != null && tabModels.size() > 0) {
                for (int i = 0; i < tabModels.size(); i++) {
                    titles.add(tabModels.get(i).name);
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reads tabModels directly rather than the copied titles, so the list must still hold
            // at least getCount() entries.
            return TemplateFragments.newInstance(tabModels.get(position).typeId.value());
        }
    }
}
