package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the clue screens share: logging in to the main screen, opening the screen the
 * app asks for next, and reading and tapping the words a screen shows.
 */
final class ConsultRun {

    private ConsultRun() {
    }

    /** Logs in as the principal and opens the main screen on the work page. */
    static TXMainActivity openMain() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        TXMainActivity main = AppRun.launch(AppRun.logIn("13800138000", "tx123456"));
        AppRun.idle(500);
        return main;
    }

    /** The intent of the screen openNext opened last. */
    static Intent opened;

    /** Opens the screen the app asked for next, checking its class, and lets it load. */
    static <T extends Activity> T openNext(Class<T> type) throws Exception {
        Intent next = AppRun.nextStarted(5000);
        opened = next;
        assertNotNull("no screen was asked for", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = AppRun.launch(next);
        AppRun.idle(500);
        return screen;
    }

    /** Hands the result of the screen openNext opened last back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity opened) throws Exception {
        assertTrue(opened.isFinishing());
        shadowOf(caller).receiveResult(ConsultRun.opened, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        AppRun.idle(500);
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The texts (and hints of empty fields) shown under the view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            out.add(t.getText().length() == 0 && t.getHint() != null ? t.getHint().toString() : t.getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until the screen shows all the texts. */
    static void waitForTexts(final Activity screen, final String... wanted) throws Exception {
        boolean shown = AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root(screen)).containsAll(Arrays.asList(wanted));
            }
        }, 10000);
        assertTrue(texts(root(screen)).toString(), shown);
    }

    /** The shown view whose text (or hint) is the given one. */
    static View withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                || ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null
                && text.equals(((TextView) v).getHint().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the text, as the user does. */
    static void tap(Activity screen, String text) throws Exception {
        tap(root(screen), text);
    }

    /** Taps the shown view with the text under the root (a popup's or a dialog's). */
    static void tap(View root, String text) throws Exception {
        View v = withText(root, text);
        assertNotNull(text + " not in " + texts(root), v);
        // A touch goes to the innermost clickable view under the finger.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.idle(300);
    }

    /**
     * Picks the menu item with the title: from the action bar's menu of a screen with its own
     * Toolbar, or from the title bar's 更多 popup.
     */
    static void menu(Activity screen, String title) throws Exception {
        android.view.Menu options = shadowOf(screen).getOptionsMenu();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                if (title.contentEquals(options.getItem(i).getTitle())) {
                    screen.onOptionsItemSelected(options.getItem(i));
                    AppRun.idle(300);
                    return;
                }
            }
        }
        tap(screen, "更多");
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                AppRun.idle(300);
                return;
            }
        }
        throw new AssertionError(title + " not in the menu");
    }

    /** Picks the item with the text in the list of the dialog shown last. */
    static void choose(String item) throws Exception {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.ListView list = findList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(item)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                AppRun.idle(300);
                return;
            }
        }
        throw new AssertionError(item + " not in " + texts(root));
    }

    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent nothingStarted() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
