package com.baijiahulian.tianxiao;

import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceBrokerListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceCustomerListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMoneyDetailListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMoneyListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroducePreviewActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroducePublishSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceQrCodeActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceSetGiftsActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceVisitDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMPromotionIntroduceDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMMyPartyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;

/**
 * A referral (转介绍) of the marketing activities app: its visits, brokers, customers, commissions
 * with their details and QR code from the backend stand-in; one made from its template gives the
 * code's message; edited (gifts shown on their screen, an emptied title gives the code's message)
 * and published again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IntroduceTest {

    @Test
    public void referralIsShownEditedAndPublished() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketActivity(main);
        TXMMyPartyActivity home = MarketingRun.next(TXMMyPartyActivity.class);
        MarketingRun.openTemplate(home, "老带新有礼");
        MarketingRun.tap(MarketingRun.next(TXMIntroduceTemplateDisplayActivity.class), "开始制作");
        TXMIntroduceMakingActivity fresh = MarketingRun.next(TXMIntroduceMakingActivity.class);
        MarketingRun.titleAction(fresh).performClick();
        assertEquals("请输入标题", MarketingRun.toast());
        MarketingRun.tap(home, "老带新送课时");
        TXMPromotionIntroduceDetailActivity detail = MarketingRun.next(TXMPromotionIntroduceDetailActivity.class);
        MarketingRun.assertShows(detail, "老带新送课时", "210", "经纪人", "推荐客户", "佣金结算");
        MarketingRun.tap(detail, "浏览人数");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroduceVisitDetailActivity.class), "2024-11-01", "150");
        MarketingRun.tap(detail, "经纪人");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroduceBrokerListActivity.class), "吴妈妈", "13400000001", "郑爸爸");
        MarketingRun.tap(detail, "推荐客户");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroduceCustomerListActivity.class), "冯同学", "13300000001");
        MarketingRun.tap(detail, "佣金结算");
        TXMIntroduceMoneyListActivity money = MarketingRun.next(TXMIntroduceMoneyListActivity.class);
        MarketingRun.assertShows(money, "待结算（1）", "吴妈妈", "200");
        MarketingRun.tap(money, "吴妈妈");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroduceMoneyDetailListActivity.class), "冯同学 13300000001", "标记为：200", "现金");
        MarketingRun.tap(detail, "活动二维码");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroduceQrCodeActivity.class), "老带新送课时");

        MarketingRun.tap(detail, "编辑活动");
        TXMIntroduceMakingActivity making = MarketingRun.next(TXMIntroduceMakingActivity.class);
        MarketingRun.assertShows(making, "制作转介绍", "老带新送课时", "已设置 1 种礼品");
        MarketingRun.tap(making, "已设置 1 种礼品");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroduceSetGiftsActivity.class), "设置礼品", "介绍方式 1", "推荐一位新同学报名", "现金佣金");
        EditText title = (EditText) making.findViewById(R.id.et_name);
        title.setText("");
        MarketingRun.titleAction(making).performClick();
        assertEquals("请输入标题", MarketingRun.toast());
        title.setText("老带新送课时（秋季）");
        MarketingRun.titleAction(making).performClick();
        TXMIntroducePreviewActivity preview = MarketingRun.next(TXMIntroducePreviewActivity.class);
        MarketingRun.tap(preview, "确认发布");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroducePublishSuccessActivity.class), "发布成功", "微信");
        MarketingRun.assertListed(home, "老带新送课时（秋季）");
    }
}
