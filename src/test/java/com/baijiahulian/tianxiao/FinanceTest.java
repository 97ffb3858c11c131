package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.ui.TXNoPermissionActivity;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;
import com.dralania.org.sdk.activity.DrawCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 财务 app of all apps: its permission check, the finance page's figures from the stand-in, the
 * lists behind them, drawing cash, unbinding the bank card and binding one again, with their checks.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FinanceTest {

    private static Activity openFinance() throws Exception {
        return openFinance("工商银行1234(王*长)");
    }

    /** The finance page with its figures and the words of its bank card row. */
    private static Activity openFinance(String card) throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain();
        ErpEnrollRun.tapInAllApps(main, "财务");
        Activity finance = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(finance, "可提现余额（元）", "12,800.00", "待报名金额", "1,500.00", "提现中", "1,000.00",
                "待结算金额", "2,000.00", "担保中", "500.00", card));
        return finance;
    }

    @Test
    public void financePageWithItsFiguresAndLists() throws Exception {
        Activity finance = openFinance();
        ErpEnrollRun.tap(finance, "查看全部");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "收支记录", "刘一一报名少儿英语启蒙班", "提现到工商银行（尾号1234）"));
        ErpEnrollRun.tap(finance, "待报名金额");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "待报名金额", "陈小红报名小学奥数提高班"));
        ErpEnrollRun.tap(finance, "待结算金额");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "待结算金额", "2000.00"));
        ErpEnrollRun.tap(finance, "提现中");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "提现中", "-1000.00"));
        ErpEnrollRun.tap(finance, "担保中");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "担保中", "500.00"));
    }

    @Test
    public void accountWithoutThePermissionGetsTheNoPermissionPage() throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain("13900139000", "teacher01");
        ErpEnrollRun.tapInAllApps(main, "财务");
        assertEquals(TXNoPermissionActivity.class.getName(), ErpEnrollRun.nextScreen());
    }

    @Test
    public void drawingCashChecksItsFormAndIsSubmitted() throws Exception {
        ErpEnrollRun.tap(openFinance(), "12,800.00");
        Activity accessible = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(accessible, "可提现余额", "工商银行", "结算到可提现余额"));
        ErpEnrollRun.tap(accessible, "提现");
        Activity draw = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(draw, "提现到工商银行（尾号1234）", "最多可提现12800.0元", "138****8000"));
        ErpEnrollRun.tap(draw, "确认提现");
        assertEquals("请输入正确的金额", ErpEnrollRun.lastToast());
        ErpEnrollRun.type(draw, R.id.et_draw_cash_money, "800");
        ErpEnrollRun.tap(draw, "确认提现");
        assertEquals("请输入验证码", ErpEnrollRun.lastToast());

        ErpEnrollRun.tap(draw, "获取验证码");
        ErpEnrollRun.type(draw, R.id.et_draw_cash_code, "123456");
        ErpEnrollRun.type(draw, R.id.tv_draw_cash_password, "666666");
        ErpEnrollRun.tap(draw, "确认提现");
        assertTrue(ErpEnrollRun.shows(draw, "提现申请已提交", "¥800.0"));
    }

    /** The withdraw screen of the bank card list: the whole balance, with its cents, is drawn. */
    @Test
    public void theWholeBalanceIsDrawn() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        AppRun.awaitStartUp();
        DrawCashActivity draw = AppRun.launch(DrawCashActivity.createIntent(RuntimeEnvironment.getApplication(),
                "1", "13800138000", 2345678.91));
        ErpEnrollRun.type(draw, R.id.draw_cash_et_money, "2345678.91");
        ErpEnrollRun.type(draw, R.id.draw_cash_et_code, "123456");
        ErpEnrollRun.tap(draw.findViewById(R.id.draw_cash_tv_do_draw));
        assertEquals("提现完成信息：2345678.91", ((TextView) draw.findViewById(R.id.draw_cash_tv_finish_info2)).getText().toString());
        AppRun.idle(1000);
    }

    @Test
    public void unbindingTheCardNeedsTheCodeAndACardIsBoundAgain() throws Exception {
        ErpEnrollRun.tap(openFinance(), "银行卡");
        Activity card = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(card, "我的银行卡", "工商银行", "6222020200001234"));
        ErpEnrollRun.tap(card, "解绑银行卡");
        Activity unbind = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(unbind, "解绑银行卡", "验证码", "获取验证码"));
        ErpEnrollRun.tap(unbind, "确认解绑");
        assertEquals("请输入验证码", ErpEnrollRun.lastToast());
        ErpEnrollRun.tap(unbind, "获取验证码");
        assertTrue(AppRun.runUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码已通过短信发送".equals(ErpEnrollRun.lastToast());
            }
        }, 5000));
        ErpEnrollRun.type(unbind, R.id.et_unbind_code, "123456");
        ErpEnrollRun.tap(unbind, "确认解绑");
        assertTrue(AppRun.runUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "银行卡已解绑".equals(ErpEnrollRun.lastToast());
            }
        }, 5000));

        // Without a card the finance page's card row opens the banks, where a card is bound again.
        Activity finance = openFinance("未绑定银行卡");
        ErpEnrollRun.tap(finance, "银行卡");
        Activity banks = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(banks, "工商银行", "建设银行"));
        ErpEnrollRun.tap(banks, "工商银行");
        Activity bind = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(bind, "绑定银行卡", "请输入工商银行卡号"));
        assertFalse(bind.findViewById(R.id.tv_bind_card_do).isEnabled());
        ErpEnrollRun.type(bind, R.id.et_bind_card_no, "6222020200001234");
        ErpEnrollRun.type(bind, R.id.et_bind_card_name, "王校长");
        // The city comes back from the city picker as the picker hands it back.
        bind.findViewById(R.id.et_bind_card_city).performClick();
        Intent picker = AppRun.nextStarted(2000);
        assertEquals(TXSelectCityActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(bind).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "广东省")
                .putExtra("city", "深圳市").putExtra("province_id", 440000L).putExtra("city_id", 440300L));
        assertTrue(ErpEnrollRun.shows(bind, "广东省_深圳市"));
        assertTrue(bind.findViewById(R.id.tv_bind_card_do).isEnabled());
        ErpEnrollRun.tap(bind.findViewById(R.id.tv_bind_card_do));
        assertTrue(AppRun.runUntil(bind::isFinishing, 10000));
        assertEquals("银行卡绑定成功", ErpEnrollRun.lastToast());
        openFinance();
    }
}
