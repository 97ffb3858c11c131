/*
 * Article library screen: it loads article categories and shows one BatchArticleFragment per
 * category in a ViewPager linked to a tab strip. It clears the shared selection in the SMS manager
 * on creation, then listens for ArticleListChangedEvent to refresh a bottom button that shows how
 * many articles are selected. The button is enabled only when the count is nonzero and opens the
 * create screen. The event subscription is registered in bindEvents and removed in onDestroy.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle;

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
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleTypeListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.view.TXMCategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.ArticleListChangedEvent;
import unnamed.BaseActivity;
import unnamed.BaseVoteCallback;
import unnamed.BatchArticleFragment;
import com.baijiahulian.common.event.EventUtils;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;

public class TXMBatchArticleListActivity extends BaseActivity {

    /**
     * Created only after the load callback has set typeList. Titles are copied from typeList when
     * the adapter is built, while getItem reads typeList by position, so the two must keep the
     * same entries in the same order.
     */
    public class TypePagerAdapter extends FragmentPagerAdapter {

        private final List<String> titles = new ArrayList<>();

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
            // A null or empty typeList yields zero pages.
            if (typeList != null && typeList.size() > 0) {
                for (int i = 0; i < typeList.size(); i++) {
                    titles.add(typeList.get(i).name);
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
            return BatchArticleFragment.newInstance(typeList.get(position).type);
        }

    }

    private TXMCategoryTabStrip tabStrip;
    private ViewPager pager;

    /**
     * Categories from the last successful load; it stays null until the callback sets it.
     */
    List<TXMBatchArticleTypeListModel> typeList;

    private Button doButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, TXMBatchArticleListActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txm_fragment_batcharticle_list);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.txm_batcharticle_list_title));
        initToolbar();

        initViews();

        bindEvents();

        loadTypes();
    }

    private void initViews() {
        tabStrip = (TXMCategoryTabStrip) findViewById(R.id.txm_fragment_batcharticle_list_hsv);
        pager = (ViewPager) findViewById(R.id.txm_fragment_batcharticle_list_vp);

        doButton = (Button) findViewById(R.id.btn_do);

        // The button starts at a count of 0 and disabled, matching the selection that loadTypes
        // clears.
        doButton.setText(String.format(getString(R.string.txm_batcharticle_list_button), 0));
        doButton.setEnabled(false);
    }

    private void bindEvents() {
        doButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TXMBatchArticleCreateActivity.start(TXMBatchArticleListActivity.this);
            }
        });

        // Registration is what lets onEventMainThread receive list changes; onDestroy unregisters
        // it.
        EventUtils.registerEvent(this);
    }

    private void loadTypes() {
        // Empties the shared selection each time this screen is created, so the count starts from
        // zero.
        ManagerHolder.getInstance().getSmsManager().clearArticles();
        ManagerHolder.getInstance().getSmsManager().loadArticleTypes(this,
                new BaseVoteCallback.ListCallback<TXMBatchArticleTypeListModel>() {
                    @Override
                    public void onResult(ApiResult apiResult, List<TXMBatchArticleTypeListModel> additions, Object param) {
                        // On success the pager gets its adapter before the tab strip is attached
                        // to it; on failure the server message is shown in a toast.
                        if (apiResult != null && apiResult.code == 0L) {
                            typeList = additions;
                            TypePagerAdapter pagerAdapter = new TypePagerAdapter(getSupportFragmentManager());
                            pager.setAdapter(pagerAdapter);
                            tabStrip.setViewPager(pager);
                        } else {
                            ToastHelper.showText(TXMBatchArticleListActivity.this, apiResult.message);
                        }
                    }
                }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unRegisterEvent(this);
    }

    /**
     * Recounts the shared selection after each list change. For example, 3 selected articles give
     * a label formatted with 3 and an enabled button, while 0 disables the button.
     */
    public void onEventMainThread(ArticleListChangedEvent event) {
        int len = ManagerHolder.getInstance()
                .getSmsManager().getArticles().size();
        doButton.setText(
                String.format(getString(R.string.txm_batcharticle_list_button), len));
        if (len == 0) {
            doButton.setEnabled(false);
        } else {
            doButton.setEnabled(true);
        }
    }

}
