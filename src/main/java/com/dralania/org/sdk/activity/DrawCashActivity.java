/*
 * Withdraws money from the account balance to a bound bank card. onCreate first shows card details
 * cached on disk, then requests fresh ones through ApiClient.getBankInfo, with a loading dialog
 * only when the cache showed nothing; BankInfoCallback receives the reply. Until showBankInfo
 * runs, the code button stays disabled and the card row stays unclickable. The draw button checks
 * the amount against the balance and requires a code before calling ApiClient.drawCash with
 * DrawCashCallback. The finish view posts DrawCashSuccessEvent and closes, and the static methods
 * expose the balance, views and showBankInfo to outside code.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.BankInfoModel;

import unnamed.AccountManager2;
import unnamed.ApiClient;
import unnamed.BankInfoCallback;
import unnamed.BaseActivity3;
import unnamed.DrawCashCallback;
import unnamed.DrawCashSuccessEvent;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.MoneyTextWatcher;
import unnamed.ToastHelper;

/**
 * 提现界面
 */
public class DrawCashActivity extends BaseActivity3 implements View.OnClickListener
{
    private static final String TAG = DrawCashActivity.class.getSimpleName();

    /**
     * Clicking the card row opens MyBankCardActivity, but only after showBankInfo has made the row
     * clickable.
     */
    private View bankCardView;

    /** 银行Logo */
    private CommonImageView bankLogoView;
    /** 银行名称+银行卡号 */
    private TextView cardTextView;
    /** 输入提现的金额 */
    private EditText moneyEditText;
    /** 提现提示 */
    private TextView drawHintView;
    /** 手机号码提示 */
    private TextView phoneTextView;
    /** 验证码 */
    private EditText codeEditText;
    /** 获取验证码按钮 */
    private TextView getCodeView;
    /** 提现按钮 */
    private View doDrawView;

    /** 没有结束提现的layout viewgroup */
    private View doDrawLayout;
    /** 结束提现的layout viewgroup */
    private View finishLayout;
    /** 结束提现信息 */
    private TextView finishInfoView;
    /** 结束提现提示语 */
    private TextView finishInfoView2;

    /** 账户余额 */
    private double maxMoney;
    /** 银行卡编号 */
    private String bankNo;

    /**
     * bankName, cardNum and iconUrl are filled by showBankInfo, and phone comes from the intent.
     * All four go to MyBankCardActivity, and cardNum is also sent with the draw request.
     */
    private String bankName;
    private String cardNum;
    private String iconUrl;
    private String phone;

    /**
     * Starts the screen from any context with the same extras as createIntent.
     */
    public static void start(Context context,
                             String bankNo, String accountPhone, double maxMoney)
    {
        context.startActivity(createIntent(context, bankNo, accountPhone, maxMoney));
    }

    public static Intent createIntent(Context context,
                                      String bankNo, String accountPhone, double maxMoney)
    {
        Intent intent = new Intent(context, DrawCashActivity.class);
        intent.putExtra("bank_no", bankNo);
        intent.putExtra("phone", accountPhone);
        intent.putExtra("max_money", maxMoney);
        return intent;
    }

    @Override
    protected boolean initContentView()
    {
        setContentView(R.layout.activity_draw_cash);
        return true;
    }

    @Override
    protected int getMenuId()
    {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.draw_cash_title));

        bankNo = getIntent().getStringExtra("bank_no");
        phone = getIntent().getStringExtra("phone");
        // If the extra is missing the balance is 0.0, so every positive amount is rejected as too
        // large.
        maxMoney = getIntent().getDoubleExtra("max_money", 0.0);

        bankCardView = findViewById(R.id.draw_cash_ll_bank_card);
        bankCardView.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable, so the row stays inert
        // until card info arrives.
        bankCardView.setClickable(false);

        doDrawLayout = findViewById(R.id.draw_cash_ll_do_draw);
        finishLayout = findViewById(R.id.draw_cash_ll_finish);

        bankLogoView = (CommonImageView) findViewById(R.id.draw_cash_iv_bank_logo);
        cardTextView = (TextView) findViewById(R.id.draw_cash_tv_card);

        moneyEditText = (EditText) findViewById(R.id.draw_cash_et_money);
        // The balance is formatted into the hint string resource.
        moneyEditText.setHint(String.format(getString(R.string.draw_cash_money_hint), maxMoney));
        moneyEditText.addTextChangedListener(new MoneyTextWatcher(this));
        drawHintView = (TextView) findViewById(R.id.draw_cash_tv_draw_hint);

        phoneTextView = (TextView) findViewById(R.id.draw_cash_tv_phone);
        // Masks the digits from index length-8 up to length-4 with four stars. For example,
        // "12345678901" becomes "123" + "****" + "8901". Numbers of 8 characters or fewer are
        // shown as they are.
        if (!TextUtils.isEmpty(phone) && phone.length() > 8)
        {
            String maskedPhone = phone.substring(0, phone.length() - 8) + "****" + phone.substring(phone.length() - 4);
            phoneTextView.setText(maskedPhone);
        }
        else
        {
            phoneTextView.setText(phone);
        }
        codeEditText = (EditText) findViewById(R.id.draw_cash_et_code);
        getCodeView = (TextView) findViewById(R.id.draw_cash_tv_get_code);
        getCodeView.setOnClickListener(this);
        // Stays disabled until showBankInfo enables it, so a code cannot be requested before card
        // details are known.
        getCodeView.setEnabled(false);
        doDrawView = findViewById(R.id.draw_cash_tv_do_draw);
        doDrawView.setOnClickListener(this);

        finishInfoView = (TextView) findViewById(R.id.draw_cash_tv_finish_info);
        // Placeholders stay empty until card info is known.
        finishInfoView.setText(String.format(getString(R.string.draw_cash_finish_info), "", ""));
        finishInfoView2 = (TextView) findViewById(R.id.draw_cash_tv_finish_info2);
        // The amount reads 0 until a draw is submitted.
        finishInfoView2.setText(String.format(getString(R.string.draw_cash_finish_info2), 0f));
        findViewById(R.id.draw_cash_tv_finish).setOnClickListener(this);


        // 先从本地拿缓存
        // get bank card information from local cache
        String key = AccountManager2.getInstance().getUserId() + "bank_info" + bankNo;
        // The key joins the user id, "bank_info" and the bank number. For example, user "7" and
        // bank "3" give "7bank_info3".
        String json = DiskCache.getString(key);
        BankInfoModel model = null;
        if (!TextUtils.isEmpty(json))
        {
            try
            {
                model = JsonUtils.parseString(json, BankInfoModel.class);
                showBankInfo(model);
            }
            catch (Exception e)
            {
                Log.e(TAG, "parse bank info error, e:" + e.getLocalizedMessage());
                // When parsing fails, the unreadable entry is deleted and model stays null, so the
                // network load below shows a dialog.
                DiskCache.delete(key);
            }
        }

        // 再从网络拿数据
        // get bank card information from api
        LoadingDialog dialog = model == null ? LoadingDialog.newInstance() : null;
        loadBankInfo(bankNo, key, dialog);
    }

    private void loadBankInfo(String bankNo, String key, LoadingDialog dialog)
    {
        if (dialog != null)
        {
            dialog.show(getSupportFragmentManager(), getString(R.string.loading));
        }
        // The callback receives the dialog, which may be null, and the cache key.
        ApiClient.getBankInfo(this, AccountManager2.getInstance().getAuthToken(), bankNo, new BankInfoCallback(this, dialog, key));
    }

    private void showBankInfo(BankInfoModel model)
    {
        // Requires model.data to be non-null.
        bankName = model.data.bankName;
        cardNum = model.data.cardNum;
        iconUrl = model.data.icon_url;

        ImageLoader.displayImage(iconUrl, bankLogoView, ImageOptionsFactory.defaultOptions());
        // Keeps only the last four digits. For example, "6222021234" shows as "1234", a number
        // shorter than 4 is shown whole, and an empty one shows as "".
        int cardNumLength = TextUtils.isEmpty(model.data.cardNum) ? 0 : model.data.cardNum.length();
        String lastCardNum = cardNumLength == 0 ? "" :
                cardNumLength < 4 ? model.data.cardNum :
                        model.data.cardNum.substring(model.data.cardNum.length() - 4);
        cardTextView.setText(String.format(getString(R.string.draw_cash_bank_name), model.data.bankName, lastCardNum));
        drawHintView.setText(model.data.drawMsg);

        getCodeView.setEnabled(true);

        finishInfoView.setText(String.format(getString(R.string.draw_cash_finish_info), model.data.bankName, lastCardNum));

        bankCardView.setClickable(true);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.draw_cash_tv_do_draw)
        {
            // 提现
            String moneyStr = moneyEditText.getText().toString();
            String code = codeEditText.getText().toString();

            if (TextUtils.isEmpty(moneyStr))
            {
                ToastHelper.showText(this, getString(R.string.draw_cash_money_less_than_zero));
                return;
            }
            // The text is parsed as a double.
            double money = Double.parseDouble(moneyStr);
            // Zero and negative amounts get the same message as an empty field.
            if (money <= 0)
            {
                ToastHelper.showText(this, getString(R.string.draw_cash_money_less_than_zero));
                return;
            }
            // For example, with a balance of 100.0, an amount of 100.01 is rejected and 100.0
            // passes.
            if (money > maxMoney)
            {
                ToastHelper.showText(this, getString(R.string.draw_cash_code_too_mush));
                return;
            }
            if (TextUtils.isEmpty(code))
            {
                ToastHelper.showText(this, getString(R.string.draw_cash_code_empty));
                return;
            }

            // Set before the request so the finish layout already shows the amount.
            finishInfoView2.setText(String.format(getString(R.string.draw_cash_finish_info2), money));

            LoadingDialog dialog = LoadingDialog.newInstance();
            dialog.show(getSupportFragmentManager(), TAG);

            ApiClient.drawCash(this, AccountManager2.getInstance().getAuthToken(), money, code, cardNum, bankNo,
                    new DrawCashCallback(this, dialog, money));

        }
        else if (v.getId() == R.id.draw_cash_tv_get_code)
        {
            // 获取验证码按钮
            handleGetCode(getCodeView);
        }
        else if (v.getId() == R.id.draw_cash_ll_bank_card)
        {
            // 绑定的银行卡
            MyBankCardActivity.start(this, iconUrl, bankName, bankNo, cardNum, phone);
            // Finishing after the start keeps this screen off the back stack.
            finish();
        }
        else if (v.getId() == R.id.draw_cash_tv_finish)
        {
            // 结束
            EventUtils.postEvent(new DrawCashSuccessEvent());
            // The event is posted before the screen closes.
            finish();
        }
    }

    /** 账户余额只读方法 */
    public static double getMaxMoney(DrawCashActivity aTarget)
    {
        return aTarget.maxMoney;
    }

    /** 显示银行卡信息 */
    public static void showBankInfoFor(DrawCashActivity aTarget, BankInfoModel aInfo)
    {
        aTarget.showBankInfo(aInfo);
    }

    public static EditText getMoneyEditText(DrawCashActivity aTarget)
    {
        return aTarget.moneyEditText;
    }

    public static View getDoDrawLayout(DrawCashActivity aTarget)
    {
        return aTarget.doDrawLayout;
    }

    public static View getFinishLayout(DrawCashActivity aTarget)
    {
        return aTarget.finishLayout;
    }

    public String getLogTag()
    {
        return TAG;
    }
}
