package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the marketing tests share: the main screen after logging in, the screens the app asks
 * for, and finding what a screen shows.
 */
final class MarketingRun {

    private MarketingRun() {
    }

    /** Logs in as the principal and opens the main screen the login asks for. */
    static TXMainActivity openMain() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        TXMainActivity main = AppRun.launch(AppRun.logIn("13800138000", "tx123456"));
        AppRun.idle(500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen's own starts (none of the marketing screens)
        }
        return main;
    }

    /** The screen the app asked for next, which must be of that class, opened as Android would. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = AppRun.nextStarted(5000);
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = AppRun.launch(intent);
        AppRun.idle(300);
        return screen;
    }

    /** Runs the app until the screen shows all the texts; fails with what it shows after 10 seconds. */
    static void assertShows(final Activity screen, final String... texts) throws Exception {
        boolean shown = AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = texts(screen.getWindow().getDecorView()).toString();
                for (String text : texts) {
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000);
        assertTrue(screen.getClass().getSimpleName() + " shows " + texts(screen.getWindow().getDecorView()), shown);
    }

    /** The texts and hints of the shown text views under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
            if (((TextView) v).getHint() != null) {
                out.add(((TextView) v).getHint().toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown text view holding the text, or null. */
    static TextView textView(View view, String text) {
        return textView(view, text, true);
    }

    private static TextView textView(View view, String text, boolean shown) {
        if (shown && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what the user taps to reach the text: the text itself or the row around it. */
    static void tap(Activity screen, String text) throws Exception {
        assertListed(screen, text);
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Runs the app, scrolling the screen's lists down, until the text is shown; fails if it never is. */
    static void assertListed(final Activity screen, final String text) throws Exception {
        assertTrue(text + " not listed", AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (textView(screen.getWindow().getDecorView(), text) != null) {
                    return true;
                }
                scrollLists(screen.getWindow().getDecorView());
                return false;
            }
        }, 10000));
    }

    /** Opens a template of the template square as the user does: by its picture. */
    static void openTemplate(Activity screen, String title) throws Exception {
        assertListed(screen, title);
        ((View) textView(screen.getWindow().getDecorView(), title).getParent())
                .findViewById(R.id.template_thumbNail_iv).performClick();
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, Math.max(1, view.getHeight() / 2));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** As tap on a screen, under the view; a text shown whole is preferred to one holding it. */
    static void tap(View root, String text) {
        View view = exactText(root, text);
        if (view == null) {
            view = textView(root, text);
        }
        assertNotNull("not shown: " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View exactText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = exactText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first button at the right of the screen's title bar. */
    static View titleAction(Activity screen) {
        View back = textView(screen.getWindow().getDecorView(), "< 返回", false);
        ViewGroup bar = (ViewGroup) back.getParent();
        return ((ViewGroup) bar.getChildAt(2)).getChildAt(0);
    }

    /**
     * The screen's title bar holding the title is the only one: it is at the top of the window's
     * content, no bar above it.
     */
    static void assertOneTitleBar(Activity screen, String title) {
        View bar = (View) textView(screen.getWindow().getDecorView(), title).getParent();
        assertEquals(top((View) screen.findViewById(android.R.id.content).getParent()), top(bar));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Picks the first time the field's picker offers, or a year after it, as the user does. */
    static void pickTime(Activity screen, int field, boolean yearLater) throws Exception {
        screen.findViewById(field).performClick();
        AppRun.idle(300);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = datePicker(picker.getWindow().getDecorView());
        if (yearLater) {
            date.updateDate(date.getYear() + 1, date.getMonth(), date.getDayOfMonth());
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
    }

    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen made again from the state it saved, as after a rotation. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreated(T screen) throws Exception {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        T again = Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(state).get();
        AppRun.idle(300);
        return again;
    }
}
