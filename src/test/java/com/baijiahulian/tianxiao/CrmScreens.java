package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What the tests of part crm-message share: logging in to the main screen, following the screens
 * the app asks for, and reading or clicking what a screen shows.
 */
final class CrmScreens {

    private CrmScreens() {
    }

    /** Starts the backend stand-in, logs in as the principal and opens the main screen. */
    static TXMainActivity openMain() throws Exception {
        AppRun.startBackend();
        return logIn();
    }

    /** Logs in as the principal on the host the app is given and opens the main screen. */
    static TXMainActivity logIn() throws Exception {
        AppRun.install();
        Intent main = AppRun.logIn("13800138000", "tx123456");
        assertEquals(TXMainActivity.class.getName(), main.getComponent().getClassName());
        TXMainActivity activity = AppRun.launch(main);
        AppRun.idle(500);
        return activity;
    }

    /** Clicks the work page's app of that name and opens the screen it asks for. */
    static <T extends Activity> T openWorkApp(TXMainActivity main, String name, Class<T> type) throws Exception {
        android.support.v7.widget.RecyclerView apps = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv);
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(apps, name) != null;
            }
        }, 10000);
        for (int i = 0; i < apps.getChildCount(); i++) {
            View cell = apps.getChildAt(i);
            if (cell.getTag() instanceof com.baijiahulian.tianxiao.model.TXMainWorkAppModel
                    && name.equals(((com.baijiahulian.tianxiao.model.TXMainWorkAppModel) cell.getTag()).name)) {
                cell.performClick();
                return next(type);
            }
        }
        throw new AssertionError(name + " not on the work page: " + texts(apps));
    }

    /** Opens the work page's 全部 (all apps), clicks the app of that name and opens its screen. */
    static <T extends Activity> T openFromAllApps(TXMainActivity main, String name, Class<T> type) throws Exception {
        Activity all = openWorkApp(main, "全部", com.baijiahulian.tianxiao.activity.work.TXMainAllAppActivity.class);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) all.findViewById(R.id.rv);
        for (int page = 0; page < 20; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View cell = list.getChildAt(i);
                if (cell.getTag() instanceof com.baijiahulian.tianxiao.model.TXMainWorkAppModel
                        && name.equals(((com.baijiahulian.tianxiao.model.TXMainWorkAppModel) cell.getTag()).name)) {
                    cell.performClick();
                    return next(type);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            AppRun.idle(100);
        }
        throw new AssertionError(name + " not among all apps");
    }

    /** Opens the screen the app asked for last, checking its class. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = AppRun.nextStarted(5000);
        assertNotNull("no screen was asked for", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = AppRun.launch(intent);
        AppRun.idle(300);
        return screen;
    }

    static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            String text = ((TextView) v).getText().toString();
            out.add(text.isEmpty() && ((TextView) v).getHint() != null ? "hint:" + ((TextView) v).getHint() : text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until the screen shows all the texts; fails with what it shows. */
    static void waitForTexts(final Activity screen, final String... wanted) throws Exception {
        boolean shown = AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(screen).containsAll(Arrays.asList(wanted));
            }
        }, 10000);
        assertTrue(texts(screen).toString(), shown);
    }

    /** The shown view whose text is the given one ("hint:..." for an empty view's hint). */
    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            CharSequence hint = textView.getText().length() == 0 ? textView.getHint() : null;
            if (text.contentEquals(textView.getText()) || (hint != null && text.equals("hint:" + hint))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with that text (or the nearest clickable parent of it). */
    static void click(Activity screen, String text) throws Exception {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + texts(screen), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle(300);
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        return texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Clicks the view with that text in the dialog shown last. */
    static void clickInDialog(String text) throws Exception {
        View view = withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + dialogTexts(), view);
        view.performClick();
        AppRun.idle(300);
    }

    /** Waits for a toast and returns its text. */
    static String toast() throws Exception {
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 5000);
        return ShadowToast.getTextOfLatestToast();
    }
}
