package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the account part's tests share: opening the screens the app asks for, finding what a
 * screen shows by its words, typing and tapping as the user does, and reading the stand-in's
 * answers.
 */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Logs in through the login screen and opens the main screen it asks for. */
    static TXMainActivity openMain(String mobile, String password) throws Exception {
        TXMainActivity main = AppRun.launch(AppRun.logIn(mobile, password));
        // The main screen asks the server for the org info; let its answer arrive.
        AppRun.idle(1500);
        return main;
    }

    /** Opens the "我" tab of the main screen. */
    static void openMeTab(final TXMainActivity main) throws Exception {
        main.findViewById(R.id.tx_main_rl_me).performClick();
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.rl_setting) != null;
            }
        }, 2000);
    }

    /** The next screen the app asks for, which must be of the type, opened as Android does. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent next = AppRun.nextStarted(10000);
        assertNotNull("no screen was asked for, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return AppRun.launch(next);
    }

    /** Texts (and hints of empty fields) of the shown views under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            out.add(text.length() == 0 && hint != null ? hint.toString() : text.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Waits until the screen shows all the texts. */
    static boolean shows(final Activity screen, final String... wanted) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = texts(screen);
                for (String w : wanted) {
                    if (!shown.contains(w)) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000);
    }

    /** The shown view whose text is exactly the text, or null. */
    static View withText(View view, String text) {
        return CrmScreens.withText(view, text);
    }

    /** Taps the shown view with the text (or the row holding it, when the row takes the tap). */
    static void tap(Activity screen, String text) throws Exception {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text + " in " + texts(screen), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !isList(view.getParent())) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle(200);
    }

    private static boolean isList(Object parent) {
        return parent instanceof android.widget.AdapterView || parent instanceof android.support.v7.widget.RecyclerView;
    }

    /** Taps the row of a list (ListView, GridView or RecyclerView) that shows the text. */
    static void tapRow(Activity screen, String text) throws Exception {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text + " in " + texts(screen), view);
        while (!isList(view.getParent())) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        AppRun.idle(200);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for a toast with the text. */
    static boolean toasted(final String text) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        }, 10000);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, once its window shows the text. */
    static Dialog dialogShowing(final String text) throws Exception {
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
            }
        }, 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shows " + text, d);
        return d;
    }

    /** Taps the button with the text in the dialog. */
    static void tapInDialog(Dialog dialog, String text) throws Exception {
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog shows no " + text + ": " + texts(dialog.getWindow().getDecorView()), button);
        button.performClick();
        AppRun.idle(300);
    }

    /** The stand-in's answer to a GET of the path, as the app's host setting reaches it. */
    static String backend(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(System.getProperty("tianxiao.api.host") + pathAndQuery).openStream();
             Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Puts a photo into the device's gallery (the media store stand-in lists it) and allows the
     * camera, as the user does at the picker's prompt.
     */
    static void putPhotoInGallery() throws Exception {
        UiRun.putPhoto("logo.jpg", 0xFF3366CC);
        org.robolectric.Robolectric.setupContentProvider(com.baijiahulian.stub.server.MediaStoreStandIn.class, "media");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA);
    }

    /**
     * Picks the gallery's photo in the image picker the screen opened (its choice dialog showing),
     * crops it as the cropper offers and hands the picker's result back to the screen.
     */
    static void pickCroppedPhoto(Activity screen) throws Exception {
        UiRun.dialogItem("从相册选择");
        final Activity picker = UiRun.next();
        UiRun.click(((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.rv_list)).getChildAt(0));
        final Activity crop = UiRun.next();
        UiRun.click(UiRun.withText(crop.getWindow().getDecorView(), "完成"));
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.isFinishing();
            }
        }, 5000);
        UiRun.returnTo(picker, crop);
        UiRun.returnTo(screen, picker);
        AppRun.idle(3000);
    }

    /**
     * Picks the gallery's photo in the image picker the screen opened (its choice dialog showing),
     * ticks it in the preview and confirms it; the picker, which hands the photo back to the screen
     * it returns to.
     */
    static Activity pickPreviewedPhoto() throws Exception {
        UiRun.dialogItem("从相册选择");
        Activity picker = UiRun.next();
        UiRun.click(((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.rv_list)).getChildAt(0));
        Activity preview = UiRun.next();
        UiRun.click(preview.findViewById(R.id.iv_check));
        UiRun.click(preview.findViewById(R.id.tv_confirm));
        UiRun.returnTo(picker, preview);
        return picker;
    }

    /** The stand-in's file at the address, as an image. */
    static java.awt.image.BufferedImage served(String url) throws Exception {
        return javax.imageio.ImageIO.read(new URL(url));
    }
}
