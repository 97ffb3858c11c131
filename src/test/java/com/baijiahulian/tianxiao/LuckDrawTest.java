package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawPartcipatListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawPreviewActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawPublishSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawQrCodeActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawVisitDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawWinnerDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawWinnerListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMPromotionLuckDrawDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMMyPartyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A luck draw of the marketing activities app: its visits, participants, winners and QR code from
 * the backend stand-in, and its making steps (name, prizes, win probability, time) when it is
 * edited and published again; one made from its template, and an emptied name, give the code's
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LuckDrawTest {

    @Test
    public void luckDrawIsShownEditedInStepsAndPublished() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketActivity(main);
        TXMMyPartyActivity home = MarketingRun.next(TXMMyPartyActivity.class);
        MarketingRun.openTemplate(home, "幸运大转盘");
        MarketingRun.tap(MarketingRun.next(TXMLuckDrawTemplateDisplayActivity.class), "开始制作");
        TXMLuckDrawMakingActivity fresh = MarketingRun.next(TXMLuckDrawMakingActivity.class);
        MarketingRun.tap(fresh, "下一步");
        assertEquals("请输入抽奖名称", MarketingRun.toast());
        MarketingRun.tap(home, "开学季幸运大转盘");
        TXMPromotionLuckDrawDetailActivity detail = MarketingRun.next(TXMPromotionLuckDrawDetailActivity.class);
        MarketingRun.assertShows(detail, "开学季幸运大转盘", "120", "参与人数", "45", "中奖人数");
        MarketingRun.tap(detail, "浏览人数");
        MarketingRun.assertShows(MarketingRun.next(TXMLuckDrawVisitDetailActivity.class), "2024-09-01", "80");
        MarketingRun.tap(detail, "参与人数");
        MarketingRun.assertShows(MarketingRun.next(TXMLuckDrawPartcipatListActivity.class), "2024-09-01", "30");
        MarketingRun.tap(detail, "中奖人数");
        TXMLuckDrawWinnerListActivity winners = MarketingRun.next(TXMLuckDrawWinnerListActivity.class);
        MarketingRun.assertShows(winners, "孙同学", "周同学");
        MarketingRun.tap(winners, "孙同学");
        MarketingRun.assertShows(MarketingRun.next(TXMLuckDrawWinnerDetailActivity.class), "孙同学", "13500000001", "绘本一套");
        MarketingRun.tap(detail, "活动二维码");
        MarketingRun.assertShows(MarketingRun.next(TXMLuckDrawQrCodeActivity.class), "开学季幸运大转盘");

        MarketingRun.tap(detail, "编辑活动");
        TXMLuckDrawMakingActivity making = MarketingRun.next(TXMLuckDrawMakingActivity.class);
        MarketingRun.assertShows(making, "制作抽奖（1/4）", "抽奖名称", "开学季幸运大转盘");
        EditText name = (EditText) making.findViewById(R.id.et_name);
        name.setText("");
        MarketingRun.tap(making, "下一步");
        assertEquals("请输入抽奖名称", MarketingRun.toast());
        name.setText("开学季幸运大转盘第二期");
        MarketingRun.tap(making, "下一步");
        MarketingRun.assertShows(making, "制作抽奖（2/4）", "已设置 2 个奖品", "绘本一套", "文具礼包");
        MarketingRun.tap(making, "下一步");
        MarketingRun.assertShows(making, "制作抽奖（3/4）", "中奖概率合计", "25.0000");
        MarketingRun.tap(making, "下一步");
        Intent verifyIntent = AppRun.nextStarted(5000);
        Activity verify = AppRun.launch(verifyIntent);
        MarketingRun.assertShows(verify, "核对中奖概率", "绘本一套");
        MarketingRun.titleAction(verify).performClick();
        shadowOf(making).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        MarketingRun.assertShows(making, "制作抽奖（4/4）", "开始时间", "在活动页显示广告");
        MarketingRun.tap(making, "发布");
        TXMLuckDrawPreviewActivity preview = MarketingRun.next(TXMLuckDrawPreviewActivity.class);
        MarketingRun.tap(preview, "确认发布");
        MarketingRun.assertShows(MarketingRun.next(TXMLuckDrawPublishSuccessActivity.class), "发布成功", "微信");
        MarketingRun.assertShows(home, "开学季幸运大转盘第二期");
    }
}
