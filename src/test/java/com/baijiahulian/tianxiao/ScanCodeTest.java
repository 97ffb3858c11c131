package com.baijiahulian.tianxiao;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baijiahulian.stub.server.BackendStandIn;
import com.baijiahulian.tianxiao.account.sdk.ui.scancode.TXAScanCodeActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.scancode.TXAScanCodeLoginActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import unnamed.PermissionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a code from the work page's scan shortcut, against the backend stand-in: the camera
 * permission is asked for first; the camera stand-in sees a QR code this test draws. A QR login
 * code opens the confirm screen, whose login the stand-in records; a code of the app's own scheme
 * is routed; an unusable QR login and plain text are said so.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScanCodeTest {

    private final File picture = new File("target/scan-code-test.png");

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        System.setProperty(CameraManager.IMAGE_PROPERTY, picture.getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty(CameraManager.IMAGE_PROPERTY);
    }

    /** What the camera sees from now on: a QR code of the text. */
    private void showCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        picture.getParentFile().mkdirs();
        ImageIO.write(image, "png", picture);
    }

    /**
     * From the work page's add menu: "扫一扫" (the teacher may scan) asks for the camera, the user
     * allows it, and the scan screen opens with its preview surface made, as the window does.
     */
    private static TXAScanCodeActivity openScanner() throws Exception {
        TXMainActivity main = AccountScreens.openMain("13600136000", "zhao2016");
        main.findViewById(R.id.iv_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = AccountScreens.withText(menu.getContentView(), "扫一扫");
        while (!(item.getParent() instanceof android.widget.AdapterView) && !(item.getParent() instanceof ViewGroup
                && ((View) item.getParent()).getId() == R.id.lv_popup_menu)) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppRun.idle(300);

        Intent asked = AppRun.nextStarted(2000);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((PermissionUtils.RequestFragment) main.getFragmentManager().findFragmentByTag("unnamed.PermissionUtils.fragment"))
                .onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.CAMERA},
                        new int[]{PackageManager.PERMISSION_GRANTED});

        TXAScanCodeActivity scanner = AccountScreens.next(TXAScanCodeActivity.class);
        assertTrue(AccountScreens.shows(scanner, "扫码"));
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    @Test
    public void qrLoginIsConfirmed() throws Exception {
        showCode("bjhltx://o.c?a=A1000001&qrid=web-7788");
        TXAScanCodeActivity scanner = openScanner();
        TXAScanCodeLoginActivity confirm = AccountScreens.next(TXAScanCodeLoginActivity.class);
        assertTrue(AccountScreens.shows(confirm, "扫码成功", "阳光培训学校", "登录"));
        assertEquals("", BackendStandIn.qrLoginOf("web-7788"));

        AccountScreens.tap(confirm, "登录");
        assertTrue(AccountScreens.toasted("登录成功"));
        assertEquals("13600136000", BackendStandIn.qrLoginOf("web-7788"));
        AppRun.idle(2200);
        assertTrue(confirm.isFinishing());
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent,
                shadowOf(confirm).getResultCode(), null);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void otherCodesAreRoutedOrSaidSo() throws Exception {
        showCode("今天下午三点开会");
        TXAScanCodeActivity scanner = openScanner();
        Dialog said = AccountScreens.dialogShowing("无法识别的内容：今天下午三点开会");

        // A QR login code that names no login: the stand-in refuses it.
        showCode("bjhltx://o.c?a=A1000001");
        AccountScreens.tapInDialog(said, "继续扫码");
        said = AccountScreens.dialogShowing(BackendStandIn.MSG_BAD_QR);

        // A code of the app's own scheme opens its screen.
        showCode("bjhltx://o.c?a=action_to_crm_clue_list&clue_category=1");
        AccountScreens.tapInDialog(said, "重新扫码");
        assertEquals(TXConsultListActivity.class.getName(), AppRun.nextStarted(10000).getComponent().getClassName());
        assertTrue(scanner.isFinishing());
    }
}
