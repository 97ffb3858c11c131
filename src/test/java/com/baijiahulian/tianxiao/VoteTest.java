package com.baijiahulian.tianxiao;

import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMMyPartyActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMPromotionVoteDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVotePartcipateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVotePreviewActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVotePublishSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteQrCodeActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteVisitDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteWinnerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;

/**
 * A vote of the marketing activities app: its visits, participants, results and QR code from the
 * backend stand-in, and its making steps (name and rules, options, time and display) when it is
 * edited and published again; one made from its template and an emptied vote count give the
 * code's messages.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoteTest {

    @Test
    public void voteIsShownEditedInStepsAndPublished() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketActivity(main);
        TXMMyPartyActivity home = MarketingRun.next(TXMMyPartyActivity.class);
        MarketingRun.openTemplate(home, "才艺之星投票");
        MarketingRun.tap(MarketingRun.next(TXMVoteTemplateDisplayActivity.class), "开始制作");
        TXMVoteMakingActivity fresh = MarketingRun.next(TXMVoteMakingActivity.class);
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
}
