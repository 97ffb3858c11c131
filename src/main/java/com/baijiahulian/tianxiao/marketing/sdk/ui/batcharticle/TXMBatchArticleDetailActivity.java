/*
 * Shows one article's detail page in a web view fragment and lets the user add that article to the
 * shared selection held by the SMS manager, up to 8 articles. The article arrives as a
 * Serializable extra under "intent_model", put there by start. The action button shows the current
 * selection count and is disabled once the article is in the list. Adding an article posts the
 * list and selection events so other screens refresh. The right toolbar button opens the share
 * screen with the article's id and originUrl.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleItemModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.List;

import unnamed.ArticleListChangedEvent;
import unnamed.ArticleSelectionChangedEvent;
import unnamed.ArticleDataService;
import unnamed.BaseActivity;
import com.baijiahulian.common.event.EventUtils;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;

public class TXMBatchArticleDetailActivity extends BaseActivity {

    private TXMBatchArticleItemModel article;
    private Button actionButton;
    /**
     * Source of the shared selection; the click handler reads the list from it, and the write-back
     * goes through getSmsManager directly.
     */
    private ArticleDataService selectionStore = ManagerHolder.getInstance().getSmsManager();

    public static void start(Activity from, TXMBatchArticleItemModel article) {
        Intent intent = new Intent(from, TXMBatchArticleDetailActivity.class);
        intent.putExtra("intent_model", article);
        from.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txm_activity_batcharticle_detail);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("文章详情");
        initToolbar();
        setRightButton("分享", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TXMBatchArticleShareActivity.start(TXMBatchArticleDetailActivity.this, article.id, article.originUrl);
            }
        });
        article = (TXMBatchArticleItemModel)
                getIntent().getSerializableExtra("intent_model");

        actionButton = (Button) findViewById(R.id.btn_do);

        List<TXMBatchArticleItemModel> articles = selectionStore.getArticles();
        // Whether the article is already selected is decided by List.contains, which uses the
        // model's equals.
        if (articles.contains(article)) {
            actionButton.setText(String.format(getString(R.string.txm_batcharticle_selected), articles == null ? 0 : articles.size()));
            actionButton.setEnabled(false);
        } else {
            actionButton.setText(String.format(getString(R.string.txm_batcharticle_no_selected), articles == null ? 0 : articles.size()));
            actionButton.setEnabled(true);
        }

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<TXMBatchArticleItemModel> articles = selectionStore.getArticles();
                // With 8 articles already selected, a toast is shown and nothing changes.
                // Otherwise the article is appended, the list is written back and both events are
                // posted. The button then shows the new count and is disabled, so this screen
                // cannot add the same article twice.
                if (articles != null && articles.size() >= 8) {
                    ToastHelper.showText(TXMBatchArticleDetailActivity.this, "最多选择8篇文章");
                } else {
                    if (articles != null) {
                        articles.add(article);
                    }
                    ManagerHolder.getInstance().getSmsManager().setArticles(articles);
                    EventUtils.postEvent(new ArticleListChangedEvent());
                    EventUtils.postEvent(new ArticleSelectionChangedEvent());

                    actionButton.setText(String.format(getString(R.string.txm_batcharticle_selected), articles.size()));
                    actionButton.setEnabled(false);
                }
            }
        });

        TXWebViewFragment webViewFragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        // A missing article loads an empty URL instead of failing here.
        bundle.putString("url", (article == null ? "" : article.detailUrl));
        webViewFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the fragment transaction go ahead even if the activity
        // state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, webViewFragment).commitAllowingStateLoss();
    }


}
