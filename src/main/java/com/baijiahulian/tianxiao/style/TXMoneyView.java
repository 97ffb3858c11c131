/*
 * Shows a money amount in one inflated TextView, wrapped in a sign-specific string resource and an
 * optional suffix. The constructor reads money, color, size, status and scale from XML attributes.
 * initView then inflates the layout and renders the starting amount. Every public money setter
 * goes through setParams, which stores the raw string, status, suffix and an isDouble flag.
 * refreshText then rebuilds the text field through buildText and appendSuffix and puts it on the
 * TextView, so it can redraw from the stored parts without new input, as setMoneyScale does.
 */
package com.baijiahulian.tianxiao.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

import unnamed.MoneyUtils;

/**
 * <p>
 * 金额显示控件
 */

public class TXMoneyView extends FrameLayout {

    private Context context;
    private TextView moneyView;

    /**
     * Initial amount from the money attribute; after construction the displayed value lives in
     * moneyText, not here.
     */
    private double money;
    private MoneyStauts status = MoneyStauts.NORMAL;
    @ColorInt
    private int textColor;
    /**
     * Pixel size from XML; 0 means the attribute was absent, and initView then keeps the layout's
     * own size.
     */
    private float textSize;
    private int scale = 2;

    /**
     * Holds the final display string.
     */
    private String text = "";

    /**
     * Holds the raw money string passed to setParams, so buildText can run again from it.
     */
    private String moneyText = "";

    /**
     * True when moneyText was already formatted from a double; false makes buildText parse and
     * reformat it with the current scale.
     */
    private boolean isDouble = true;
    private String suffix = "";

    public TXMoneyView(Context context) {
        this(context, null);
    }

    public TXMoneyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TXMoneyView);
        if (ta != null) {
            // Read as a float attribute and widened to double, default 0.
            money = ta.getFloat(R.styleable.TXMoneyView_money, 0);
            textColor = ta.getColor(R.styleable.TXMoneyView_textColor, ContextCompat.getColor(context, R.color.TX_CO_BLACK));
            textSize = ta.getDimensionPixelSize(R.styleable.TXMoneyView_textSize, 0);
            // The stored int goes through MoneyStauts.valueOf, so an unknown value falls back to
            // NORMAL.
            status = MoneyStauts.valueOf(ta.getInt(R.styleable.TXMoneyView_status, MoneyStauts.NORMAL.getValue()));
            scale = ta.getInt(R.styleable.TXMoneyView_scale, 2);
            ta.recycle();
        }
        initView(context);
    }

    public void setMoney(double money) {
        setMoneyWithStatus(money, status);
    }

    public void setMoneyWithStatus(double money, MoneyStauts status) {
        // The double is formatted with the current scale here, so isDouble is true and buildText
        // will not format it again.
        setParams(MoneyUtils.format(money, scale), status, null, true);
    }

    public void setMoneyWithSuffix(double money, String suffix) {
        // Status is forced to NORMAL whatever the previous status was.
        setParams(MoneyUtils.format(money, scale), MoneyStauts.NORMAL, suffix, true);
    }

    public void setMoney(String money) {
        setFormattedMoney(money, status);
    }

    public void setFormattedMoney(String money, MoneyStauts status) {
        // The string is kept as given; isDouble false lets buildText reformat it if it parses as a
        // number.
        setParams(money, status, null, false);
    }

    public void setTextColor(@ColorInt int color) {
        moneyView.setTextColor(color);
    }

    public void setTextSize(float size) {
        moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setMoneyScale(int scale) {
        this.scale = scale;
        // Redraws from the stored moneyText, status and suffix.
        refreshText();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as parent; the TextView must be looked up before setTextColor or
        // setTextSize, which both use moneyView.
        View root = inflater.inflate(R.layout.tx_layout_money_view, this);
        moneyView = (TextView) root.findViewById(R.id.tv_money);
        setTextColor(textColor);
        if (textSize > 0) {
            setTextSize(textSize);
        }
        // Renders the attribute amount; for example money 12.5 with the default scale 2 goes
        // through MoneyUtils.format before being wrapped in the status string.
        setMoneyWithStatus(money, status);
    }

    private void buildText(String moneyString, MoneyStauts status, String suffix) {
        //按 scale 保留小数位
        if (!isDouble) {
            // For example "3.14159" with scale 2 is reformatted by MoneyUtils.format, while a
            // string such as "abc" throws NumberFormatException and is shown unchanged.
            try {
                moneyString = MoneyUtils.format(Double.parseDouble(moneyString), scale);
            } catch (NumberFormatException e) {
                //ignore
            }
        }

        // Each branch picks a different format resource for the same moneyString, so the sign text
        // comes from resources, not from the number.
        if (status == MoneyStauts.POSITIVE) {
            text = context.getString(R.string.tx_money_text_positive, moneyString);
        } else if (status == MoneyStauts.NEGATIVE) {
            text = context.getString(R.string.tx_money_text_negative, moneyString);
        } else {
            text = context.getString(R.string.tx_money_text, moneyString);
        }

        appendSuffix(suffix);
    }


    private void appendSuffix(String suffix) {
        // A null or empty suffix adds nothing; every setter except setMoneyWithSuffix passes null,
        // which clears an earlier suffix.
        if (!TextUtils.isEmpty(suffix)) {
            text += suffix;
        }
    }

    private void setIsDouble(boolean isDouble) {
        this.isDouble = isDouble;
    }

    private void setMoneyStatus(MoneyStauts status) {
        this.status = status;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    private void setMoneyValue(String moneyString) {
        this.moneyText = moneyString;
    }

    private void setParams(String money, MoneyStauts status, String suffix, boolean isDouble) {
        // A null money string or status leaves every field and the displayed text unchanged.
        if (money == null || status == null) {
            return;
        }
        setMoneyValue(money);
        setMoneyStatus(status);
        setSuffix(suffix);
        setIsDouble(isDouble);
        refreshText();
    }


    private void refreshText() {
        // buildText must run first because it overwrites the text field that setText shows.
        buildText(moneyText, status, suffix);
        moneyView.setText(text);
    }

    //正负状态
    public enum MoneyStauts {
        NORMAL(0),
        POSITIVE(1),
        NEGATIVE(2);

        int value;

        MoneyStauts(int value) {
            this.value = value;
        }

        /**
         * Maps 1 to POSITIVE, 2 to NEGATIVE and any other int, such as 0 or 5, to NORMAL; this
         * overload takes an int, unlike the generated valueOf(String).
         */
        public static MoneyStauts valueOf(int i) {
            MoneyStauts res;
            switch (i) {
                case 1:
                    res = POSITIVE;
                    break;
                case 2:
                    res = NEGATIVE;
                    break;
                default:
                    res = NORMAL;
                    break;
            }
            return res;
        }

        public int getValue() {
            return value;
        }
    }
}
