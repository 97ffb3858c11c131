package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleCreateActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleMaterialListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleSendArticleActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article app (文章): articles by type from the backend stand-in, one opened, shared (复制链接
 * copies its link) and chosen, made into a news material and sent to the weixin account; the
 * material list then holds it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BatchArticleTest {

    @Test
    public void chosenArticleIsMadeIntoANewsAndSent() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketArticle(main);
        TXMBatchArticleListActivity list = MarketingRun.next(TXMBatchArticleListActivity.class);
        MarketingRun.assertShows(list, "选择文章", "招生宣传", "育儿知识", "暑期班火热招生中", "已选 0 篇，去群发");
        assertFalse(list.findViewById(R.id.btn_do).isEnabled());

        MarketingRun.tap(list, "新学期课程表发布");
        TXMBatchArticleDetailActivity detail = MarketingRun.next(TXMBatchArticleDetailActivity.class);
        MarketingRun.assertShows(detail, "文章详情", "分享", "选择这篇文章（已选 0 篇）");
        MarketingRun.titleAction(detail).performClick();
        TXMBatchArticleShareActivity share = MarketingRun.next(TXMBatchArticleShareActivity.class);
        MarketingRun.assertShows(share, "文章链接", "https://m.example.com/article/8102", "微信", "朋友圈", "QQ空间", "QQ", "新浪微博", "短信", "复制链接");
        // 复制链接 copies the article's own share link, once its share is loaded.
        AppRun.idle(1000);
        AdapterView<?> platforms = (AdapterView<?>) share.findViewById(R.id.gv_share);
        platforms.performItemClick(MarketingRun.textView(platforms, "复制链接"), 6, 6);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example.com/article/8102?qrcode=0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        MarketingRun.tap(detail, "选择这篇文章");
        MarketingRun.assertShows(detail, "已选择（共 1 篇）");
        MarketingRun.assertShows(list, "已选 1 篇，去群发");

        list.findViewById(R.id.btn_do).performClick();
        TXMBatchArticleCreateActivity create = MarketingRun.next(TXMBatchArticleCreateActivity.class);
        MarketingRun.assertShows(create, "新图文", "新学期课程表发布", "删除");
        MarketingRun.titleAction(create).performClick();
        Intent sendIntent = AppRun.nextStarted(5000);
        TXMBatchArticleSendArticleActivity send = AppRun.launch(sendIntent);
        MarketingRun.assertShows(send, "群发文章", "新学期课程表发布", "群发到微信公众号");
        send.findViewById(R.id.btn_do).performClick();
        // The confirmation follows the weixin binding check (and its loading dialog).
        AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && MarketingRun.textView(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "群发给公众号") != null, 5000);
        MarketingRun.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "群发");
        assertTrue(AppRun.runUntil(send::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        // The news made of the chosen article is kept with the account's materials.
        MarketingRun.titleAction(send).performClick();
        TXMBatchArticleMaterialListActivity materials = MarketingRun.next(TXMBatchArticleMaterialListActivity.class);
        MarketingRun.assertShows(materials, "素材库", "春季班结课汇报", "新学期课程表发布");
    }
}
