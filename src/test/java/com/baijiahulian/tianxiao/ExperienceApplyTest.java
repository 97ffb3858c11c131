package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;

import com.baijiahulian.stub.server.BackendStandIn;
import com.baijiahulian.tianxiao.account.sdk.ui.experience.TXAExperienceApplyActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginActivity;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for an experience account from the login screen, against the backend stand-in: the
 * form with its city (from the city picker), the code the stand-in sends, and the application the
 * stand-in keeps; the form's checks in their order and a wrong code.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExperienceApplyTest {

    private static final String MOBILE = "13500135000";

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    private static TXAExperienceApplyActivity openForm() throws Exception {
        TXALoginActivity login = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), TXALoginActivity.class));
        AccountScreens.tap(login, "体验申请");
        TXAExperienceApplyActivity form = AccountScreens.next(TXAExperienceApplyActivity.class);
        assertTrue(AccountScreens.texts(form).toString(), AccountScreens.shows(form, "体验申请", "请输入机构名称", "所在城市",
                "请选择所在城市", "请输入手机号", "请输入验证码", "获取验证码", "提交申请"));
        return form;
    }

    /** Picks the city in the city picker the form opens, as the picker hands it back. */
    private static void pickCity(TXAExperienceApplyActivity form) throws Exception {
        form.findViewById(R.id.rl_city).performClick();
        Intent picker = AppRun.nextStarted(2000);
        assertEquals(TXSelectCityActivity.class.getName(), picker.getComponent().getClassName());
        Intent picked = new Intent().putExtra("province", "浙江省").putExtra("city", "杭州市")
                .putExtra("province_id", 33L).putExtra("city_id", 3301L);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    @Test
    public void applicationReachesTheStandIn() throws Exception {
        TXAExperienceApplyActivity form = openForm();
        AccountScreens.type(form, R.id.et_name, "星火艺术培训");
        pickCity(form);
        assertTrue(AccountScreens.shows(form, "浙江省 杭州市"));
        AccountScreens.type(form, R.id.et_mobile, MOBILE);
        AccountScreens.tap(form, "获取验证码");
        assertTrue(AccountScreens.texts(form).toString(), ((android.widget.TextView) form.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒后重新获取"));
        AccountScreens.type(form, R.id.et_code, BackendStandIn.sentCode(MOBILE));
        AccountScreens.tap(form, "提交申请");
        assertTrue(AccountScreens.toasted("体验申请提交成功"));
        AppRun.idle(1200);
        assertTrue(form.isFinishing());

        String kept = AccountScreens.backend("/app/tx/experience/getApplyList.json?mobile=" + MOBILE);
        assertTrue(kept, kept.contains("星火艺术培训") && kept.contains("杭州市"));
    }

    @Test
    public void formIsCheckedInOrderAndTheCodeByTheStandIn() throws Exception {
        TXAExperienceApplyActivity form = openForm();
        AccountScreens.tap(form, "提交申请");
        assertEquals("请输入机构名称", AccountScreens.lastToast());
        AccountScreens.type(form, R.id.et_name, "星火艺术培训");
        AccountScreens.tap(form, "提交申请");
        assertEquals("请选择所在城市", AccountScreens.lastToast());
        pickCity(form);
        AccountScreens.type(form, R.id.et_mobile, "2350013");
        AccountScreens.tap(form, "提交申请");
        assertEquals("请输入正确手机号", AccountScreens.lastToast());
        AccountScreens.type(form, R.id.et_mobile, MOBILE);
        AccountScreens.tap(form, "提交申请");
        assertEquals("请输入验证码", AccountScreens.lastToast());
        AccountScreens.type(form, R.id.et_code, "12");
        AccountScreens.tap(form, "提交申请");
        assertTrue(AccountScreens.toasted("验证码错误"));
        assertTrue(!form.isFinishing());
    }
}
