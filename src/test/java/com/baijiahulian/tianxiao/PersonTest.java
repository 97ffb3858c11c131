package com.baijiahulian.tianxiao;

import android.app.Dialog;
import android.content.Intent;

import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.TXPQrCodeActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.TXPSettingActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.card.TXPOrgCardPreviewActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.card.TXPOrgCardSettingActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.help.TXPHelpCenterActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "我" tab's screens against the backend stand-in: settings with its rows, the org card set
 * and previewed with a logo picked, cropped and uploaded (what is saved shows when it is opened
 * again, the logo is the uploaded file), the org's QR code, and the help
 * centre's guides from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonTest {

    private TXMainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        main = AccountScreens.openMain("13800138000", "tx123456");
        AccountScreens.openMeTab(main);
    }

    private TXPSettingActivity openSettings() throws Exception {
        main.findViewById(R.id.rl_setting).performClick();
        return AccountScreens.next(TXPSettingActivity.class);
    }

    private TXPOrgCardSettingActivity openOrgCard() throws Exception {
        AccountScreens.tap(openSettings(), "机构名片");
        TXPOrgCardSettingActivity card = AccountScreens.next(TXPOrgCardSettingActivity.class);
        assertTrue(AccountScreens.shows(card, "机构名片", "预览", "机构Logo"));
        return card;
    }

    @Test
    public void settingsShowTheirRows() throws Exception {
        TXPSettingActivity settings = openSettings();
        assertTrue(AccountScreens.texts(settings).toString(), AccountScreens.shows(settings, "设置", "机构名片", "登录密码",
                "支付密码", "当前版本 1.0（专业版）", "退出登录"));
        AccountScreens.tap(settings, "登录密码");
        assertTrue(AccountScreens.shows(AccountScreens.next(TXARetrievePasswordActivity.class), "修改密码", "13800138000"));
    }

    @Test
    public void orgCardIsSavedFromItsPreview() throws Exception {
        AccountScreens.putPhotoInGallery();
        TXPOrgCardSettingActivity card = openOrgCard();
        assertTrue(AccountScreens.shows(card, "阳光培训学校", "让每个孩子快乐成长"));
        // A logo picked from the device's photos, cropped and uploaded.
        card.findViewById(R.id.rl_add_logo).performClick();
        AccountScreens.pickCroppedPhoto(card);
        AccountScreens.type(card, R.id.et_name, "");
        AccountScreens.tap(card, "预览");
        assertEquals("请输入机构名称", AccountScreens.lastToast());

        AccountScreens.type(card, R.id.et_name, "阳光教育");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AccountScreens.tap(card, "预览");
        // The card screen starts the preview, for its result, and no other screen.
        Intent previewIntent = shadowOf(card).getNextStartedActivityForResult().intent;
        while (!TXPOrgCardPreviewActivity.class.getName().equals(previewIntent.getComponent().getClassName())) {
            previewIntent = shadowOf(card).getNextStartedActivityForResult().intent;
        }
        AppRun.nextStarted(2000);
        assertNull(AppRun.nextStarted(1000));
        TXPOrgCardPreviewActivity preview = AppRun.launch(previewIntent);
        assertTrue(AccountScreens.shows(preview, "阳光教育", "让每个孩子快乐成长", "保存"));
        AccountScreens.tap(preview, "保存");
        Dialog confirm = AccountScreens.dialogShowing("确定保存机构名片吗？");
        AccountScreens.tapInDialog(confirm, "确定");
        AppRun.idle(1000);
        assertTrue(preview.isFinishing());
        shadowOf(card).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(card.isFinishing());

        assertTrue(AccountScreens.shows(openOrgCard(), "阳光教育"));
        String logo = JsonParser.parseString(AccountScreens.backend("/orgCard/get.json")).getAsJsonObject()
                .getAsJsonObject("data").get("logoUrl").getAsString();
        assertTrue(logo, logo.contains("/storage/file/"));
        assertEquals(AccountScreens.served(logo).getWidth(), AccountScreens.served(logo).getHeight());
    }

    @Test
    public void qrCodeShowsTheOrg() throws Exception {
        main.findViewById(R.id.rl_qrcode).performClick();
        TXPQrCodeActivity qr = AccountScreens.next(TXPQrCodeActivity.class);
        assertTrue(AccountScreens.texts(qr).toString(), AccountScreens.shows(qr, "阳光培训学校", "机构号：88001001", "微信", "朋友圈"));
    }

    @Test
    public void helpCentreListsItsGuides() throws Exception {
        main.findViewById(R.id.rl_help).performClick();
        TXPHelpCenterActivity help = AccountScreens.next(TXPHelpCenterActivity.class);
        // A guide with entries under it is marked ＋ until it is opened.
        assertTrue(AccountScreens.texts(help).toString(), AccountScreens.shows(help, "帮助中心", "角色指南", "功能指南",
                "＋  校长指南", "＋  老师指南"));
        assertTrue(!AccountScreens.texts(help).contains("加载失败"));
        AccountScreens.tapRow(help, "＋  校长指南");
        assertTrue(AccountScreens.texts(help).toString(), AccountScreens.shows(help, "－  校长指南", "如何添加老师账号"));
        AccountScreens.tapRow(help, "如何添加老师账号");
        assertTrue(AppRun.nextStarted(2000).getExtras().toString().contains("https://m.example.com/help/add-teacher"));

        AccountScreens.tap(help, "功能指南");
        assertTrue(AccountScreens.texts(help).toString(), AccountScreens.shows(help, "＋  排课", "＋  签到"));
    }
}
