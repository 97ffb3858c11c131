/*
 * Provides a call screen for a consulter. The phone field is prefilled with the signed-in user's
 * mobile, and the consulter's name and its first letter are shown. The arguments travel in a
 * Bundle stored under the "args" extra. onCreate reads them, builds the views and then asks the
 * service for the dial setting, passing this activity to DialSettingListener. Tapping the action
 * icon calls startDial, which switches the icon and label to the cancel state and starts a
 * DialCountDownTimer. The screen finishes in onStop, and onDestroy cancels the timer.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.BaseTitleBarActivity;
import unnamed.ConsultDataService;
import unnamed.DialActionClickListener;
import unnamed.DialBackClickListener;
import unnamed.DialCountDownTimer;
import unnamed.DialSettingListener;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;
import unnamed.UserSession;

public class TXDialActivity extends BaseTitleBarActivity {

    private long consulterId;
    private String name;
    private long studentId;
    private String phone;
    private int type;

    private TextView headerText;
    private EditText phoneInput;
    private TextView nameText;
    private TextView hintText;
    private TextView actionText;
    private ImageView actionIcon;

    private boolean dialing = false;
    /**
     * Holds the same object as this and is used for toasts.
     */
    private Context context;
    private CountDownTimer timer;

    private ConsultDataService consultApi;

    /**
     * Unlike start, which always passes type 0 through createDefaultIntent, this method takes an
     * explicit type.
     */
    public static void startDefault(Context context, long consulterId, long studentId, String name, String phone, int type) {
        context.startActivity(createIntent(context, consulterId, studentId, name, phone, type));
    }

    public static void start(Context context, long consulterId, long studentId, String name, String phone) {
        context.startActivity(createDefaultIntent(context, consulterId, studentId, name, phone));
    }

    public static Intent createDefaultIntent(Context context, long consulterId, long studentId, String name, String phone) {
        return createIntent(context, consulterId, studentId, name, phone, 0);
    }

    public static Intent createIntent(Context context, long consulterId, long studentId, String name, String phone, int type) {
        Intent intent = new Intent(context, TXDialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("consulter_id", consulterId);
        bundle.putLong("student_id", studentId);
        bundle.putString("name", name);
        // Empty or null numbers are left out of the bundle, so the key is then absent rather than
        // empty.
        if (!TextUtils.isEmpty(phone)) {
            bundle.putString("phone", phone);
        }
        bundle.putInt("type", type);
        // All values go in one nested Bundle, so readArgs must read that Bundle and not the
        // individual extras.
        intent.putExtra("args", bundle);
        return intent;
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.activity_dial);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        consultApi = (ConsultDataService) ServiceLocator.getService(ConsultDataService.SERVICE_NAME);
        readArgs();
        initViews();
        consultApi.getDialSetting(this, new DialSettingListener(this), null);
    }

    private void readArgs() {
        Intent intent = getIntent();
        // With no intent or no bundle the method returns before phone is set, so the ids and type
        // stay 0, name stays null and the phone field starts empty.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("args");
        if (bundle == null) {
            return;
        }
        consulterId = bundle.getLong("consulter_id");
        name = bundle.getString("name");
        studentId = bundle.getLong("student_id");
        type = bundle.getInt("type");
        // The phone comes from the signed-in user's mobile. It is read through UserSession, which
        // must hold a user at this point.
        phone = UserSession.getInstance().getUser().mobile;
    }

    private void initViews() {
        findViewById(R.id.activity_dial_ll_back).setOnClickListener(new DialBackClickListener(this));
        headerText = (TextView) findViewById(R.id.tv_third_dial_head);
        phoneInput = (EditText) findViewById(R.id.et_dial_phone_number);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        nameText = (TextView) findViewById(R.id.tv_dial_name);
        hintText = (TextView) findViewById(R.id.tv_dial_tv_hint);

        if (!TextUtils.isEmpty(name)) {
            // Shows only the first character. The isEmpty check guarantees that substring(0, 1)
            // has one.
            headerText.setText(name.substring(0, 1));
            nameText.setText(name);
        }

        actionText = (TextView) findViewById(R.id.tv_third_dial);
        actionIcon = (ImageView) findViewById(R.id.iv_ic_dial_action);
        actionIcon.setOnClickListener(new DialActionClickListener(this));
    }

    public void startDial() {
        // The text is trimmed before the check, so a field holding only spaces counts as empty and
        // shows the toast.
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showText(context, getString(R.string.dial_phone_null));
        } else {
            dialing = true;
            actionIcon.setImageResource(R.drawable.tx_ic_third_handoff);
            actionText.setText(getString(R.string.dial_cancel));
            // The timer is created once and reused. A second startDial restarts the same 3000 ms
            // countdown, and because its tick interval is also 3000 ms it has no ticks in between.
            if (timer == null) {
                timer = new DialCountDownTimer(this, 3000, 3000);
            }
            timer.start();
        }
    }

    @Override
    protected void onStop() {
        // Calls finish whenever the screen stops being visible, so returning to it later means
        // opening a new instance.
        finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from calling back into a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }
}
