/*
 * Displays one prize winner's details from a model passed as a serializable intent extra. onCreate
 * reads the model, bindViews looks up nine text views and showWinner fills them; showWinner must
 * come after bindViews, since it writes through the view fields that bindViews assigns.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawWinnerModel;

import unnamed.BaseActivity;

/**
 * 中奖人详情
 */
public class TXMLuckDrawWinnerDetailActivity extends BaseActivity {
    /**
     * Null when the extra is missing, and then showWinner leaves every view with its layout text.
     */
    private TXMLuckDrawWinnerModel winner;
    private TextView idView;
    private TextView gradeView;
    private TextView descView;
    private TextView prizeTimeView;
    private TextView weixinView;
    private TextView awardTimeView;
    private TextView nameView;
    private TextView mobileView;
    private TextView addressView;

    public static Intent createIntent(Context context, TXMLuckDrawWinnerModel winnerModel) {
        Intent intent = new Intent(context, TXMLuckDrawWinnerDetailActivity.class);
        intent.putExtra("intent-in-luck-model", winnerModel);
        return intent;
    }

    public static void start(Context context, TXMLuckDrawWinnerModel winnerModel) {
        context.startActivity(createIntent(context, winnerModel));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luck_draw_winner_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txm_winner_detail_title));
        showBackButton();
        // Cast back from the serializable extra that createIntent writes under the same key.
        winner = (TXMLuckDrawWinnerModel) getIntent().getSerializableExtra("intent-in-luck-model");
        bindViews();
        showWinner();
    }

    public void bindViews() {
        idView = (TextView) findViewById(R.id.txm_activity_winner_detail_id_tv);
        gradeView = (TextView) findViewById(R.id.txm_activity_winner_detail_grade_tv);
        descView = (TextView) findViewById(R.id.txm_activity_winner_detail_desc_tv);
        prizeTimeView = (TextView) findViewById(R.id.txm_activity_winner_detail_prize_time_tv);
        weixinView = (TextView) findViewById(R.id.txm_activity_winner_detail_weixin_tv);
        awardTimeView = (TextView) findViewById(R.id.txm_activity_winner_detail_award_time_tv);
        nameView = (TextView) findViewById(R.id.txm_activity_winner_detail_username_tv);
        mobileView = (TextView) findViewById(R.id.txm_activity_winner_detail_usermobile_tv);
        addressView = (TextView) findViewById(R.id.txm_activity_winner_detail_address_tv);
    }

    public void showWinner() {
        if (winner != null) {
            // Prefixes the id with "编号" (number), e.g. id 12 shows as 编号12.
            idView.setText("编号" + winner.id);
            // The grade number is mapped to its label by TXMPrizeGradeType.valueOf, the same
            // mapping the probability list uses for row positions.
            gradeView.setText(TXMConstant.TXMPrizeGradeType.valueOf(winner.prizeGrade));
            descView.setText(winner.prizeName);
            // Both time fields are shown through their toDisplayString, here and for the award
            // time below.
            prizeTimeView.setText(winner.prizeTime.toDisplayString());
            weixinView.setText(winner.wxName);
            awardTimeView.setText(winner.awardTime.toDisplayString());
            nameView.setText(winner.name);
            mobileView.setText(winner.mobile);
            addressView.setText(winner.address);
        }
    }
}
