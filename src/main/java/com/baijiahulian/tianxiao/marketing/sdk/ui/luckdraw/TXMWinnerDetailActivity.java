/*
 * Shows the details of one lucky-draw winner, read from a TXMLuckDrawWinnerModel passed as a
 * serializable extra. createIntent and start build the launch intent. onCreate reads the model
 * back, looks up the nine text views and fills them.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawWinnerModel;

import unnamed.BaseTitleActivity;

public class TXMWinnerDetailActivity extends BaseTitleActivity {

    private TextView idTv;
    private TextView gradeTv;
    private TextView descTv;
    private TextView prizeTimeTv;
    private TextView weixinTv;
    private TextView awardTimeTv;
    private TextView usernameTv;
    private TextView usermobileTv;
    private TextView addressTv;

    private TXMLuckDrawWinnerModel winnerModel;

    /**
     * The extra key must match the one onCreate reads, or the model comes back null and the screen
     * is left unfilled.
     */
    public static Intent createIntent(Context context, TXMLuckDrawWinnerModel winnerModel) {
        Intent intent = new Intent(context, TXMWinnerDetailActivity.class);
        intent.putExtra("intent-in-luck-model", winnerModel);
        return intent;
    }

    public static void start(Context context, TXMLuckDrawWinnerModel winnerModel) {
        Intent intent = createIntent(context, winnerModel);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        this.setContentView(R.layout.txm_activity_winner_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed title text, not taken from the model.
        initTitle("中奖名细");
        showBackButton();

        // Null when the activity is started without the extra; bindData then fills nothing.
        winnerModel = (TXMLuckDrawWinnerModel) getIntent().getSerializableExtra("intent-in-luck-model");

        // initViews must run before bindData, which writes through the view fields that initViews
        // sets.
        initViews();
        bindData();
    }

    /**
     * findViewById returns null for each of these unless the winner-detail layout from
     * setupContentView is already the content view.
     */
    public void initViews() {
        idTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_id_tv);
        gradeTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_grade_tv);
        descTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_desc_tv);
        prizeTimeTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_prize_time_tv);
        weixinTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_weixin_tv);
        awardTimeTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_award_time_tv);
        usernameTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_username_tv);
        usermobileTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_usermobile_tv);
        addressTv = (TextView) this.findViewById(R.id.txm_activity_winner_detail_address_tv);
    }

    public void bindData() {
        // With no model, every view keeps the text from the layout.
        if (winnerModel != null) {
            idTv.setText("编号" + winnerModel.id);
            // The grade label comes from the int prizeGrade through the constant type's valueOf,
            // not from a model field directly.
            gradeTv.setText(TXMConstant.TXMPrizeGradeType.valueOf(winnerModel.prizeGrade));
            descTv.setText(winnerModel.prizeName);

            // prizeTime and awardTime are dereferenced, so both must be set whenever a model is
            // present.
            prizeTimeTv.setText(winnerModel.prizeTime.toDateTimeString());
            weixinTv.setText(winnerModel.wxName);
            awardTimeTv.setText(winnerModel.awardTime.toDateTimeString());
            usernameTv.setText(winnerModel.name);
            usermobileTv.setText(winnerModel.mobile);
            addressTv.setText(winnerModel.address);
        }
    }
}
