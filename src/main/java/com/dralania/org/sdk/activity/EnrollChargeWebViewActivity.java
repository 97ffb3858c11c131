package com.dralania.org.sdk.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.WebConfig;

/**
 * 收费页面的WebView
 */
public class EnrollChargeWebViewActivity extends WebViewWithJockeyActivity implements View.OnClickListener {
    /**
     * 跳转来源
     */
    private int comeInType;
    /**
     * Set only by onFinishCharge when comeInType is -1; the cover's buttons pass these on, so on
     * any other path they stay null.
     */
    private String chargeId;
    private String chargeCode;
    private String url;

    private boolean isEnroll;

    //custom view
    private LinearLayout coverView;
    private TextView returnEnrollView;
    private RelativeLayout dealWithEnrollView;
    private RelativeLayout certificatePhotographView;
    private TextView cancelView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enroll_charge_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        coverView = (LinearLayout) findViewById(R.id.enroll_charge_web_view_cover);
        returnEnrollView = (TextView) findViewById(R.id.enroll_charge_web_return_enroll_tv);
        dealWithEnrollView = (RelativeLayout) findViewById(R.id.enroll_charge_web_deal_with_enroll_rl);
        certificatePhotographView = (RelativeLayout) findViewById(R.id.enroll_charge_web_certificate_photograph_rl);
        cancelView = (TextView) findViewById(R.id.enroll_charge_cancel);

        returnEnrollView.setOnClickListener(this);
        dealWithEnrollView.setOnClickListener(this);
        certificatePhotographView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Defaults to 0 when the key is absent, which matches neither branch in
            // onFinishCharge, so a finished charge then does nothing here.
            comeInType = bundle.getInt("COME_IN_TYPE_KEY");
            //可以点击返回关闭
            url = bundle.getString("url", null);
            isEnroll = bundle.getBoolean("INTENT_IN_BOOL_IS_ENROLL", false);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enroll_charge_web_return_enroll_tv) {
            finish();
        } else if (v.getId() == R.id.enroll_charge_web_deal_with_enroll_rl) {
            EnrollDealWithActivity.startCharged(this, true, chargeId, chargeCode, comeInType);
        } else if (v.getId() == R.id.enroll_charge_web_certificate_photograph_rl) {
            EnrollBillActivity.start(this, chargeId);
        } else if (v.getId() == R.id.enroll_charge_cancel) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishCharge(String chargeId, String chargeCode) {
        Log.v("TAG", "JockeyEvents finishCharge");
        if (comeInType == -2) {
            TXEnrollCertificateActivity.start(this, true, chargeId, comeInType);
        } else if (comeInType == -1) {

            this.chargeId = chargeId;
            this.chargeCode = chargeCode;

            if (isEnroll) {
                TXEnrollCertificateActivity.start(this, true, chargeId, comeInType);
            } else {
                if (coverView.getVisibility() != View.VISIBLE)
                    coverView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onBackPressed() {

        if (coverView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.GONE);
        } else if (WebConfig.Entry.homeUrl.equals(url)) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
