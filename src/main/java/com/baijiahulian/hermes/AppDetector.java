package com.baijiahulian.hermes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.hermes.engine.BJIMEngineInterface;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DetectCallback;
import unnamed.DetectEngine;
import unnamed.EngineCallback;
import unnamed.PlatformCheckedListener;

public class AppDetector extends Activity implements View.OnClickListener {

    private TextView backView;
    private Button submitButton;
    private EditText phoneInput;
    private RadioGroup platformGroup;
    private String platform = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hermes_detecotr);

        initViews();
    }

    public void initViews() {
        backView = (TextView) findViewById(R.id.back_tv);
        backView.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.phone_number);
        platformGroup = (RadioGroup) findViewById(R.id.select_platform_rg);
        platformGroup.setOnCheckedChangeListener(new PlatformCheckedListener(this));
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submit checks for an empty number before checking its format, so each case gets its own
        // toast. Detection starts only when both checks pass.
        if (v.getId() == submitButton.getId()) {
            if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (!isValidPhone(phoneInput.getText().toString())) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                startDetection();
            }
        } else if (v.getId() == backView.getId()) {
            finish();
        }
    }

    /**
     * Accepts exactly 11 digits beginning 13, 15 (third digit not 4) or 18 (third digit 0 or 5 to
     * 9). For example, 13812345678 matches and 15412345678 does not. The pattern is anchored, so
     * surrounding spaces fail.
     */
    public static boolean isValidPhone(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    private void startDetection() {
        // The database IMStorageHelper keeps the hermes chats in.
        File defaultDatabaseFile = getDatabasePath("app-hermes-db");
        // The typed phone number goes in as the first argument. The platform is whatever was last
        // stored, and it stays empty if nothing was selected.
        initEngine(phoneInput.getText().toString(), this.platform, defaultDatabaseFile, new DetectCallback(this));
    }

    /**
     * Static so code outside this class can store the selected platform. Returns the value it
     * stored.
     */
    public static String setPlatform(AppDetector detector, String platform) {
        detector.platform = platform;
        return platform;
    }

    public void initEngine(String type, String platform, File mDbFile, BJIMEngineInterface.PostDbFileCallback callback) {
        // The caller's callback is wrapped together with this activity before it reaches the
        // engine.
        DetectEngine.postDbFile(type, platform, mDbFile, new EngineCallback(this, callback));
    }
}
