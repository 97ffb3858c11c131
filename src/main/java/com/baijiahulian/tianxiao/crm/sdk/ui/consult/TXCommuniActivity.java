/*
 * Lets the user pick one of four communication types and hands the choice back to the screen that
 * opened it. `start` opens the screen for a result and passes the current type's value as
 * "initChooseId", or -1 when no type is given. `onCreate` checks the radio button that matches
 * that value. A tap on any button returns that type's value under "keyId" and its display text
 * under "keyValue" with `RESULT_OK`, then closes the screen.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;

import unnamed.BaseActivity;

public class TXCommuniActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton telView, bookingView, weixinView, otherView;

    public static void start(Activity activity, TXCrmModelConst.CommunicationType type, int requestCode) {
        Intent intent = new Intent(activity, TXCommuniActivity.class);
        // A null type becomes -1, the same default `onCreate` uses, so a null type and a missing
        // extra are read the same way.
        intent.putExtra("initChooseId", type == null ? -1 : type.getValue());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txc_activity_communi);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clue_communi_title));
        initTitleBar();
        int chooseId = getIntent().getIntExtra("initChooseId", -1);
        telView = (RadioButton) findViewById(R.id.txc_rl_tel);
        bookingView = (RadioButton) findViewById(R.id.txc_rl_booking);
        weixinView = (RadioButton) findViewById(R.id.txc_rl_weixin);
        otherView = (RadioButton) findViewById(R.id.txc_rl_other);
        telView.setOnClickListener(this);
        bookingView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        // When `chooseId` equals none of the four type values, the screen opens with no button
        // checked.
        if (chooseId == TXCrmModelConst.CommunicationType.TEL.getValue()) {
            telView.setChecked(true);
        } else if (chooseId == TXCrmModelConst.CommunicationType.BOOKING.getValue()) {
            bookingView.setChecked(true);
        } else if (chooseId == TXCrmModelConst.CommunicationType.WEIXIN.getValue()) {
            weixinView.setChecked(true);
        } else if (chooseId == TXCrmModelConst.CommunicationType.OTHER.getValue()) {
            otherView.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four buttons have this listener, so every tap lands in one branch. The screen
        // finishes on the first tap with no separate confirm step.
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.txc_rl_tel) {
            intent.putExtra("keyId", TXCrmModelConst.CommunicationType.TEL.getValue());
            intent.putExtra("keyValue", getString(R.string.txc_commni_tel));

        } else if (id == R.id.txc_rl_booking) {
            intent.putExtra("keyId", TXCrmModelConst.CommunicationType.BOOKING.getValue());
            intent.putExtra("keyValue", getString(R.string.txc_commni_yuyue));
        } else if (id == R.id.txc_rl_weixin) {
            intent.putExtra("keyId", TXCrmModelConst.CommunicationType.WEIXIN.getValue());
            intent.putExtra("keyValue", getString(R.string.txc_commni_weixin));
        } else if (id == R.id.txc_rl_other) {
            intent.putExtra("keyId", TXCrmModelConst.CommunicationType.OTHER.getValue());
            intent.putExtra("keyValue", getString(R.string.txc_commni_other));
        }
        // The caller reads "keyId" for the type value and "keyValue" for the label to show.
        setResult(RESULT_OK, intent);
        finish();
    }
}
