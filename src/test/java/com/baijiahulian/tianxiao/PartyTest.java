package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMEnrollListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMMyPartyActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyPreviewActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyPublishSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyQrCodeActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyVisitDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPromotionPartyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The marketing activities app (营销活动), 微活动: the template square and the org's activities from
 * the backend stand-in; a party made from a template checks its theme first; the stand-in's party
 * with its visits, sign-ups and QR code, edited and published again, after which the list shows
 * its new theme.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyTest {

    @Test
    public void partyIsShownEditedAndPublished() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketActivity(main);
        TXMMyPartyActivity home = MarketingRun.next(TXMMyPartyActivity.class);
        MarketingRun.assertShows(home, "微活动", "模板广场", "我的活动", "亲子活动报名", "幸运大转盘", "六一亲子运动会", "进行中");

        ((View) MarketingRun.textView(home.getWindow().getDecorView(), "亲子活动报名").getParent())
                .findViewById(R.id.template_thumbNail_iv).performClick();
        TXMPartyTemplateDisplayActivity template = MarketingRun.next(TXMPartyTemplateDisplayActivity.class);
        MarketingRun.assertShows(template, "模板预览", "开始制作", "128 人使用过");
        MarketingRun.tap(template, "开始制作");
        TXMPartyMakingActivity making = MarketingRun.next(TXMPartyMakingActivity.class);
        MarketingRun.assertShows(making, "制作活动", "活动主题", "开始时间", "报名截止", "活动地址", "人数上限");
        MarketingRun.titleAction(making).performClick();
        assertEquals("请输入活动主题", MarketingRun.toast());

        MarketingRun.tap(home, "六一亲子运动会");
        TXMPromotionPartyDetailActivity detail = MarketingRun.next(TXMPromotionPartyDetailActivity.class);
        MarketingRun.assertShows(detail, "六一亲子运动会", "浏览人数", "56", "报名人数", "微信");
        MarketingRun.tap(detail, "浏览人数");
        MarketingRun.assertShows(MarketingRun.next(TXMPartyVisitDetailActivity.class), "今日浏览人数", "2024-06-01", "31");
        MarketingRun.tap(detail, "报名人数");
        MarketingRun.assertShows(MarketingRun.next(TXMEnrollListActivity.class), "赵妈妈", "13600000001", "钱爸爸");
        MarketingRun.tap(detail, "活动二维码");
        MarketingRun.assertShows(MarketingRun.next(TXMPartyQrCodeActivity.class), "六一亲子运动会", "保存二维码到相册");

        MarketingRun.tap(detail, "编辑活动");
        TXMPartyMakingActivity edit = MarketingRun.next(TXMPartyMakingActivity.class);
        MarketingRun.assertShows(edit, "六一亲子运动会", "北京市海淀区中关村大街1号");
        ((EditText) edit.findViewById(R.id.et_name)).setText("六一亲子运动会（加场）");
        MarketingRun.titleAction(edit).performClick();
        Intent previewIntent = AppRun.nextStarted(5000);
        assertNotNull(MarketingRun.toast(), previewIntent);
        TXMPartyPreviewActivity preview = AppRun.launch(previewIntent);
        MarketingRun.assertShows(preview, "六一亲子运动会（加场）", "确认发布");
        MarketingRun.tap(preview, "确认发布");
        MarketingRun.assertShows(MarketingRun.next(TXMPartyPublishSuccessActivity.class), "发布成功", "微信", "朋友圈");
        MarketingRun.assertShows(home, "六一亲子运动会（加场）");
    }
}
