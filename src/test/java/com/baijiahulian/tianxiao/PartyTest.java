package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMCitySelectListActivity;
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

import unnamed.ActionRouter;
import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The marketing activities app (营销活动), 微活动: the template square and the org's activities from
 * the backend stand-in; a party made from a template, its sign-up form set, checks its theme first; the stand-in's party
 * with its visits, sign-ups and QR code, edited and published again, after which the list shows
 * its new theme. The place of a party on the map, by city.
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

        MarketingRun.openTemplate(home, "亲子活动报名");
        TXMPartyTemplateDisplayActivity template = MarketingRun.next(TXMPartyTemplateDisplayActivity.class);
        MarketingRun.assertShows(template, "模板预览", "开始制作", "128 人使用过");
        MarketingRun.tap(template, "开始制作");
        TXMPartyMakingActivity making = MarketingRun.next(TXMPartyMakingActivity.class);
        MarketingRun.assertShows(making, "制作活动", "活动主题", "开始时间", "报名截止", "活动地址", "人数上限");
        MarketingRun.tap(making, "报名填写");
        Intent fillIntent = AppRun.nextStarted(2000);
        Activity fill = AppRun.launch(fillIntent);
        MarketingRun.assertShows(fill, "报名填写项", "姓名", "手机号", "必填");
        MarketingRun.tap(fill, "+ 添加填写项");
        ViewGroup rows = (ViewGroup) fill.findViewById(R.id.ll_content);
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_name)).setText("年级");
        MarketingRun.titleAction(fill).performClick();
        shadowOf(making).receiveResult(fillIntent, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        MarketingRun.assertShows(making, "已设置 3 项");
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

    /** The place of a party or course on the map: its city chosen from the stand-in's areas. */
    @Test
    public void mapAddressTakesTheChosenCity() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        ActionRouter.getInstance().route(main, "action_to_address_map", "action_to_address_map", null);
        TXMAddressMapActivity map = MarketingRun.next(TXMAddressMapActivity.class);
        MarketingRun.assertShows(map, "选择地址", "保存", "搜索小区、写字楼、学校");
        // Without a place found on the map there is nothing to save.
        MarketingRun.titleAction(map).performClick();
        assertEquals("选择地址", MarketingRun.toast());

        map.findViewById(R.id.tv_address_city).performClick();
        Intent cityIntent = AppRun.nextStarted(2000);
        TXMCitySelectListActivity cities = AppRun.launch(cityIntent);
        MarketingRun.assertShows(cities, "北京市", "上海市");
        MarketingRun.tap(cities, "北京市");
        MarketingRun.assertShows(cities, "海淀区", "朝阳区");
        MarketingRun.tap(cities, "海淀区");
        shadowOf(map).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京市", ((TextView) map.findViewById(R.id.tv_address_city)).getText().toString());
    }
}
