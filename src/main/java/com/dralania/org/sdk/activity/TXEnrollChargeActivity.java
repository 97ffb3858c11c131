/*
 * Offers four ways to take payment for a purchase. Cash needs a confirm dialog; POS barcode and
 * phone QR pages open in a web view; the remote option moves to the send-message screen. onCreate
 * reads the purchase id, trade number, amount and come-in type from extras, then asks
 * CourseSearchApi for the pay page base URL through a PayUrlBaseCallback. Until setPayUrlBase
 * stores that URL, the two web options ignore taps. The web options register a finishCharge
 * listener with EventDispatcher; loadChargeInfo, reached through refreshChargeInfo, confirms a
 * cash payment.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.dralania.org.sdk.R;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.CashChargeCallback;
import unnamed.CourseSearchApi;
import unnamed.EventDispatcher;
import unnamed.PayUrlBaseCallback;
import unnamed.PosChargeFinishListener;
import unnamed.QrChargeFinishListener;
import unnamed.RmbFeeCancelListener;
import unnamed.RmbFeeConfirmListener;
import unnamed.SessionManager;

public class TXEnrollChargeActivity extends BaseActivity implements View.OnClickListener {

    private final static String tag = TXEnrollChargeActivity.class.getSimpleName();

    /**
     * Read when the activity is constructed and passed to buildPayUrl by onClick.
     */
    private String authToken = SessionManager.getInstance().getAuthToken();

    private String payUrlBase;
    private int comeInType;
    private String purchaseId;
    private String tradeNumber;
    private String receivedMoney;

    /**
     * Static accessors let classes holding this activity read its come-in type, store the pay base
     * URL and trigger a cash-charge request; setPayUrlBase returns its argument unchanged.
     */
    public static int getComeInType(TXEnrollChargeActivity activity) {
        return activity.comeInType;
    }

    public static String setPayUrlBase(TXEnrollChargeActivity activity, String payUrlBase){
        activity.payUrlBase = payUrlBase;
        return payUrlBase;
    }

    public static void refreshChargeInfo(TXEnrollChargeActivity activity) {
        activity.loadChargeInfo();
    }

    /**
     * All four values travel as extras; any of the strings may be null, and an empty receivedMoney
     * stops a pay link from being built.
     */
    public static void start(Context context, String purchaseId, String tradeNumber, String receivedMoney, int comeInType) {
        Intent intent = new Intent(context, TXEnrollChargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_PURCHASE_ID_KEY, purchaseId);
        bundle.putString(INTENT_IN_STRING_TRADE_NUMBER, tradeNumber);
        bundle.putString(INTENT_IN_STRING_RECEIVED_MONEY_KEY, receivedMoney);
        bundle.putInt(COME_IN_TYPE_KEY, comeInType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews, so the extras are loaded before any response arrives. The request
        // is asynchronous, so payUrlBase stays null for a while after the screen appears.
        PayUrlBaseCallback callback = new PayUrlBaseCallback(this);
        CourseSearchApi.getPayUrlBase(TXEnrollChargeActivity.this, AccountManager2.getInstance().getAccountId(), callback);
    }

    @Override
    protected boolean bindLayout() {
        setContentView(R.layout.activity_enroll_charge);
        return true;
    }

    /**************************************init views****************************************/

    protected void initTitleBar() {
        this.setTitleText(this.getString(R.string.enroll_charge));
    }

    private void initViews() {
        this.initTitleBar();

        findViewById(R.id.enroll_charge_rmb_fee_rl).setOnClickListener(this);
        findViewById(R.id.enroll_charge_pos_fee_rl).setOnClickListener(this);
        findViewById(R.id.enroll_charge_remote_fee_rl).setOnClickListener(this);
        findViewById(R.id.enroll_charge_phone_fee_rl).setOnClickListener(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            purchaseId = bundle.getString(INTENT_IN_STRING_PURCHASE_ID_KEY, null);
            tradeNumber = bundle.getString(INTENT_IN_STRING_TRADE_NUMBER, null);
            receivedMoney = bundle.getString(INTENT_IN_STRING_RECEIVED_MONEY_KEY, null);
            comeInType = bundle.getInt(COME_IN_TYPE_KEY);
        }
    }

    private final static String INTENT_IN_STRING_PURCHASE_ID_KEY = "INTENT_IN_STRING_PURCHASE_ID_KEY";
    private final static String INTENT_IN_STRING_RECEIVED_MONEY_KEY = "INTENT_IN_STRING_RECEIVED_MONEY_KEY";
    private final static String INTENT_IN_STRING_TRADE_NUMBER = "INTENT_IN_STRING_TRADE_NUMBER";
    private final static String COME_IN_TYPE_KEY = "COME_IN_TYPE_KEY";

    /**************************************responses****************************************/

    @Override
    public void onClick(View v) {
        // Cash only needs a confirmation. Barcode and QR need payUrlBase and do nothing before it
        // loads; with an empty receivedMoney they launch the web view with a null URL. Each
        // barcode or QR tap registers another finishCharge listener.
        if (v.getId() == R.id.enroll_charge_rmb_fee_rl) {
            this.showRmbFeeDialog();
        } else if (v.getId() == R.id.enroll_charge_pos_fee_rl && this.payUrlBase != null) {
            TXWebViewFragment.launch(this, TextUtils.isEmpty(receivedMoney) ? null : this.buildPayUrl(PRODUCT_POS_BAR_CODE, receivedMoney, authToken, purchaseId, tradeNumber));
            EventDispatcher.getInstance().register("finishCharge", new PosChargeFinishListener(this));
        } else if (v.getId() == R.id.enroll_charge_remote_fee_rl) {
            // Remote charge hands off only the purchase id and come-in type.
            TXEnrollChargeSendMsgActivity.start(this, this.purchaseId, this.comeInType);
        } else if (v.getId() == R.id.enroll_charge_phone_fee_rl && this.payUrlBase != null) {
            TXWebViewFragment.launch(this, TextUtils.isEmpty(receivedMoney) ? null : this.buildPayUrl(PRODUCT_POS_QR_CODE, receivedMoney, authToken, purchaseId, tradeNumber));
            EventDispatcher.getInstance().register("finishCharge", new QrChargeFinishListener(this));
        }
    }

    private final static int PRODUCT_POS_QR_CODE = 0;
    private final static int PRODUCT_POS_BAR_CODE = 1;

    /**
     * Joins the base URL, the finance page fragment, the channel path and the amount, then the
     * query parameters. For example, base B, channelWay 1, money 100, purchase p1 and trade t1
     * give B/finance.html#!/cashBarcode/100?&purchase_id=p1&tradeNo=t1&auth_token= followed by the
     * session token. Values are inserted as given, without URL encoding. A channelWay other than 0
     * or 1 leaves the segment null, which concatenation writes as the text null.
     */
    public String buildPayUrl(int channelWay, String money, String authToken, String purchaseId, String tradeNumber) {
        String channelWayArgs = null;
        switch (channelWay) {
            case PRODUCT_POS_QR_CODE:
                channelWayArgs = "/cashQrcode";
                break;
            case PRODUCT_POS_BAR_CODE:
                channelWayArgs = "/cashBarcode";
                break;
        }
        return this.payUrlBase + "/finance.html#!" + channelWayArgs + "/" + money + "?&purchase_id=" + purchaseId + "&tradeNo=" + tradeNumber + "&auth_token=" + SessionManager.getInstance().getAuthToken();
    }

    /**
     * Shows the cash hint with cancel and confirm buttons, each handled by a listener that
     * receives this activity.
     */
    private void showRmbFeeDialog(){
        TXDialogTemplate.showMsg(this, null, this.getString(R.string.enroll_charge_rmb_fee_hint), true, this.getString(R.string.cancel), new RmbFeeCancelListener(this)
                , this.getString(R.string.confirm), new RmbFeeConfirmListener(this));
    }

    /*****************************************load data*************************************/

    private void loadChargeInfo() {
        CashChargeCallback callback = new CashChargeCallback(this);
        CourseSearchApi.confirmCashCharge(this, AccountManager2.getInstance().getAccountId(), this.purchaseId, callback);
    }
}
