package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceBrokerListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceCustomerListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMoneyDetailListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMoneyListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroducePreviewActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroducePublishSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceQrCodeActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceSetGiftsActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceVisitDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMPromotionIntroduceDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawPartcipatListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawPreviewActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawPublishSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawQrCodeActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawVisitDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawWinnerDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawWinnerListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMPromotionLuckDrawDetailActivity;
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
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMPromotionVoteDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVotePartcipateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVotePreviewActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVotePublishSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteQrCodeActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteVisitDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteWinnerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActionRouter;
import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The marketing activities app (营销活动), 微活动: the template square and the org's activities from
 * the backend stand-in. Each kind of activity (party, luck draw, vote, referral) is made from its
 * template, whose first field the code checks, and the stand-in's one is shown with its visits and
 * lists, edited through its steps and published again, after which the list shows its new name.
 * The place of a party on the map, by city.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketingActivitiesTest {
    /**
     * A party: made from a template with its sign-up form; the stand-in's one with its visits, sign-ups
     * and QR code, edited (a picture put into its description) and published; opened again, its
     * description shows the picture.
     */
    @Test
    public void partyIsShownEditedAndPublished() throws Exception {
        TXMMyPartyActivity home = openHome();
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
        MarketingRun.assertShows(MarketingRun.recreated(edit), "2035-01-01 00:00", "北京市海淀区中关村大街1号", "带上孩子一起来运动，现场有亲子游戏和小礼品。");
        // A backspace at the start of the description's text keeps that text.
        EditText described = (EditText) ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.et_image)).getChildAt(0)).getChildAt(0);
        described.setSelection(0);
        described.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        MarketingRun.assertShows(edit, "带上孩子一起来运动，现场有亲子游戏和小礼品。");
        AccountScreens.putPhotoInGallery();
        UiRun.click(edit.findViewById(R.id.iv_photo));
        AccountScreens.pickCroppedPhoto(edit);
        assertNotNull("no picture in the description", edit.findViewById(R.id.tx_iv_content));
        MarketingRun.titleAction(edit).performClick();
        Intent previewIntent = AppRun.nextStarted(5000);
        assertNotNull(MarketingRun.toast(), previewIntent);
        TXMPartyPreviewActivity preview = AppRun.launch(previewIntent);
        MarketingRun.assertShows(preview, "六一亲子运动会（加场）", "确认发布");
        MarketingRun.tap(preview, "确认发布");
        MarketingRun.assertShows(MarketingRun.next(TXMPartyPublishSuccessActivity.class), "发布成功", "微信", "朋友圈");
        MarketingRun.assertShows(home, "六一亲子运动会（加场）");
        MarketingRun.tap(detail, "编辑活动");
        TXMPartyMakingActivity again = MarketingRun.next(TXMPartyMakingActivity.class);
        MarketingRun.assertShows(again, "六一亲子运动会（加场）");
        assertNotNull("no picture in the saved description", again.findViewById(R.id.tx_iv_content));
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
        // A recommended place picked fills the search; its list stays closed.
        MarketingRun.assertListed(map, "五道口购物中心");
        ((View) MarketingRun.textView(map.getWindow().getDecorView(), "五道口购物中心").getParent())
                .findViewById(R.id.rl_item_address).performClick();
        AppRun.idle(300);
        assertEquals(0, ((ListView) map.findViewById(R.id.lv_address_recommand)).getAdapter().getCount());
    }

    /**
     * A luck draw: its visits, participants, winners and QR code; edited in its four steps (name,
     * prizes, win probability, time; each step's title bar the only one) and published; an emptied
     * name gives the code's message.
     */
    @Test
    public void luckDrawIsShownEditedInStepsAndPublished() throws Exception {
        TXMMyPartyActivity home = openHome();
        TXMLuckDrawMakingActivity fresh = makeFromTemplate(home, "幸运大转盘",
                TXMLuckDrawTemplateDisplayActivity.class, TXMLuckDrawMakingActivity.class);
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
        MarketingRun.assertOneTitleBar(making, "制作抽奖（1/4）");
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

    /** A prize added to a new luck draw and deleted again stays deleted when its draft is continued. */
    @Test
    public void aDeletedPrizeStaysOutOfTheLuckDrawDraft() throws Exception {
        TXMMyPartyActivity home = openHome();
        TXMLuckDrawMakingActivity fresh = makeFromTemplate(home, "幸运大转盘",
                TXMLuckDrawTemplateDisplayActivity.class, TXMLuckDrawMakingActivity.class);
        ((EditText) fresh.findViewById(R.id.et_name)).setText("春季幸运大转盘");
        ((EditText) fresh.findViewById(R.id.et_desc)).setText("报名即可抽奖");
        ((EditText) fresh.findViewById(R.id.et_participate_count)).setText("1");
        ((EditText) fresh.findViewById(R.id.et_detail)).setText("王老师");
        MarketingRun.tap(fresh, "下一步");
        MarketingRun.assertShows(fresh, "已设置 0 个奖品");
        GridView prizes = (GridView) fresh.findViewById(R.id.gv_prize);
        prizes.performItemClick(prizes.getChildAt(0), 0, 0);
        Intent prizeIntent = AppRun.nextStarted(2000);
        Activity prize = AppRun.launch(prizeIntent);
        ((EditText) prize.findViewById(R.id.et_name)).setText("绘本一套");
        ((EditText) prize.findViewById(R.id.et_quantity)).setText("5");
        MarketingRun.titleAction(prize).performClick();
        shadowOf(fresh).receiveResult(prizeIntent, shadowOf(prize).getResultCode(), shadowOf(prize).getResultIntent());
        MarketingRun.assertShows(fresh, "已设置 1 个奖品", "绘本一套");
        prizes.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        MarketingRun.assertShows(fresh, "已设置 0 个奖品");

        MarketingRun.openTemplate(home, "幸运大转盘");
        MarketingRun.tap(MarketingRun.next(TXMLuckDrawTemplateDisplayActivity.class), "开始制作");
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue_make) != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue_make).performClick();
        MarketingRun.assertShows(MarketingRun.next(TXMLuckDrawMakingActivity.class), "制作抽奖（2/4）", "已设置 0 个奖品");
    }

    /**
     * A vote: its visits, participants, results and QR code; edited in its three steps (rules,
     * options, time and display; each step's title bar the only one) and published; an emptied vote
     * count gives the code's message.
     */
    @Test
    public void voteIsShownEditedInStepsAndPublished() throws Exception {
        TXMMyPartyActivity home = openHome();
        TXMVoteMakingActivity fresh = makeFromTemplate(home, "才艺之星投票",
                TXMVoteTemplateDisplayActivity.class, TXMVoteMakingActivity.class);
        MarketingRun.tap(fresh, "下一步");
        assertEquals("请输入投票名称", MarketingRun.toast());
        MarketingRun.tap(home, "六一才艺评选");
        TXMPromotionVoteDetailActivity detail = MarketingRun.next(TXMPromotionVoteDetailActivity.class);
        MarketingRun.assertShows(detail, "六一才艺评选", "300", "88", "总票数", "420");
        MarketingRun.tap(detail, "浏览人数");
        MarketingRun.assertShows(MarketingRun.next(TXMVoteVisitDetailActivity.class), "2024-10-01", "200");
        MarketingRun.tap(detail, "参与人数");
        MarketingRun.assertShows(MarketingRun.next(TXMVotePartcipateListActivity.class), "今日参与人数", "2024-10-01", "60");
        MarketingRun.tap(detail, "总票数");
        MarketingRun.assertShows(MarketingRun.next(TXMVoteWinnerListActivity.class), "小明的钢琴曲", "260", "小红的水彩画");
        MarketingRun.tap(detail, "活动二维码");
        MarketingRun.assertShows(MarketingRun.next(TXMVoteQrCodeActivity.class), "六一才艺评选");

        MarketingRun.tap(detail, "编辑活动");
        TXMVoteMakingActivity making = MarketingRun.next(TXMVoteMakingActivity.class);
        MarketingRun.assertShows(making, "制作投票（1/3）", "投票名称", "六一才艺评选", "每天可投");
        MarketingRun.assertOneTitleBar(making, "制作投票（1/3）");
        EditText count = (EditText) making.findViewById(R.id.et_participate_count);
        count.setText("");
        MarketingRun.tap(making, "下一步");
        assertEquals("请输入每人可投票次数", MarketingRun.toast());
        count.setText("3");
        ((EditText) making.findViewById(R.id.et_name)).setText("六一才艺评选决赛");
        MarketingRun.tap(making, "下一步");
        MarketingRun.assertShows(making, "制作投票（2/3）", "已设置 2 个选项", "小明的钢琴曲", "小红的水彩画");
        MarketingRun.tap(making, "下一步");
        MarketingRun.assertShows(making, "制作投票（3/3）", "开始时间", "每行 2 个", "选项按票数排序");
        MarketingRun.tap(making, "发布");
        TXMVotePreviewActivity preview = MarketingRun.next(TXMVotePreviewActivity.class);
        MarketingRun.tap(preview, "确认发布");
        MarketingRun.assertShows(MarketingRun.next(TXMVotePublishSuccessActivity.class), "发布成功", "微信");
        MarketingRun.assertListed(home, "六一才艺评选决赛");
    }

    /**
     * A referral (转介绍): one made from its template with its gifts and published, whose customer
     * list is empty; the stored one's visits, brokers, customers, commissions with their total and QR
     * code; edited (gifts on their screen, an emptied title gives the code's message) and published.
     */
    @Test
    public void referralIsShownEditedAndPublished() throws Exception {
        TXMMyPartyActivity home = openHome();
        TXMIntroduceMakingActivity fresh = makeFromTemplate(home, "老带新有礼",
                TXMIntroduceTemplateDisplayActivity.class, TXMIntroduceMakingActivity.class);
        MarketingRun.titleAction(fresh).performClick();
        assertEquals("请输入标题", MarketingRun.toast());
        // Made in full and published: a new referral has no customers yet.
        ((EditText) fresh.findViewById(R.id.et_name)).setText("新学期推荐有礼");
        ((EditText) fresh.findViewById(R.id.et_sub_name)).setText("推荐好友报名送课时");
        ((EditText) fresh.findViewById(R.id.et_detail)).setText("王老师 400-000-0000");
        MarketingRun.pickTime(fresh, R.id.tv_start_time, false);
        MarketingRun.pickTime(fresh, R.id.tv_end_time, true);
        MarketingRun.tap(fresh, "已设置 0 种礼品");
        Intent giftsIntent = AppRun.nextStarted(2000);
        Activity gifts = AppRun.launch(giftsIntent);
        ((EditText) gifts.findViewById(R.id.et_name_phone)).setText("推荐一位新同学报名");
        ((EditText) gifts.findViewById(R.id.et_desc)).setText("100");
        MarketingRun.titleAction(gifts).performClick();
        shadowOf(fresh).receiveResult(giftsIntent, shadowOf(gifts).getResultCode(), shadowOf(gifts).getResultIntent());
        MarketingRun.titleAction(fresh).performClick();
        MarketingRun.tap(MarketingRun.next(TXMIntroducePreviewActivity.class), "确认发布");
        MarketingRun.next(TXMIntroducePublishSuccessActivity.class);
        MarketingRun.tap(home, "新学期推荐有礼");
        MarketingRun.tap(MarketingRun.next(TXMPromotionIntroduceDetailActivity.class), "推荐客户");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroduceCustomerListActivity.class), "还没有客户记录");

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
        MarketingRun.assertShows(money, "待结算（1）", "吴妈妈", "200", "共计：200 元");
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
        // Turned (made again from its saved state), the screen still takes the edit.
        making = MarketingRun.recreated(making);
        ((EditText) making.findViewById(R.id.et_name)).setText("老带新送课时（秋季）");
        MarketingRun.titleAction(making).performClick();
        TXMIntroducePreviewActivity preview = MarketingRun.next(TXMIntroducePreviewActivity.class);
        MarketingRun.tap(preview, "确认发布");
        MarketingRun.assertShows(MarketingRun.next(TXMIntroducePublishSuccessActivity.class), "发布成功", "微信");
        MarketingRun.assertListed(home, "老带新送课时（秋季）");
    }

    /** A referral's customers answered with no records list (nor gifts): the list shows none, and so does a refresh. */
    @Test
    public void referralCustomersAnsweredWithoutRecordsShowNone() throws Exception {
        AppRun.awaitStartUp();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = "{\"code\":0,\"msg\":\"\",\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("tianxiao.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            TXMIntroduceCustomerListActivity customers = AppRun.launch(TXMIntroduceCustomerListActivity.createIntent(RuntimeEnvironment.getApplication(), 1));
            MarketingRun.assertShows(customers, "还没有客户记录");
            ((unnamed.BaseListFragment2) customers.getSupportFragmentManager().getFragments().get(0)).onRefresh();
            MarketingRun.assertShows(customers, "还没有客户记录");
        } finally {
            AppRun.startBackend();
            server.stop(0);
        }
    }

    /** The marketing activities app opened from the main screen after logging in: 微活动. */
    private static TXMMyPartyActivity openHome() throws Exception {
        AppNavigator.openMarketActivity(MarketingRun.openMain());
        return MarketingRun.next(TXMMyPartyActivity.class);
    }

    /** The making screen a template of the square opens through its display's 开始制作. */
    private static <T extends Activity> T makeFromTemplate(Activity home, String template,
                                                          Class<? extends Activity> display, Class<T> making) throws Exception {
        MarketingRun.openTemplate(home, template);
        MarketingRun.tap(MarketingRun.next(display), "开始制作");
        return MarketingRun.next(making);
    }
}
