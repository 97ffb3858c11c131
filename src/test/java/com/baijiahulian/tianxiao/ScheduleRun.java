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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the part erp-schedule share: the main screen after logging in, opening the
 * screen the app asks for next, the words a screen shows, taps on them, the title bar's buttons,
 * the latest toast and dialog.
 */
final class ScheduleRun {

    /** The screen of a common phone (360 x 780 dp), which shows a few rows of each list. */
    static final String PHONE = "w360dp-h780dp";

    private ScheduleRun() {
    }

    /** Logs in as the principal and opens the main screen on its work page. */
    static TXMainActivity openMain() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        Intent main = AppRun.logIn("13800138000", "tx123456");
        assertEquals(TXMainActivity.class.getName(), main.getComponent().getClassName());
        TXMainActivity screen = AppRun.launch(main);
        AppRun.idle(500);
        return screen;
    }

    /**
     * Lets the requests a test left running answer before the test ends: their replies go through
     * the app's worker thread, and one that outlives the test's Android environment fails there,
     * where the app's crash handler ends the process.
     */
    static void settle() throws Exception {
        AppRun.idle(1500);
    }

    /** Opens the screen the app asked for last, checks its class and lets it load. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = AppRun.nextStarted(3000);
        assertNotNull("no screen started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = AppRun.launch(intent);
        AppRun.idle(600);
        return screen;
    }

    /** Hands the result a finished screen set to the screen that started it. */
    static void giveResult(Activity from, Activity finished) throws Exception {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRun.idle(600);
    }

    /** The screen comes to the front again after the one it opened has closed. */
    static void comeBackTo(Activity screen) throws Exception {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        AppRun.idle(800);
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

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
            out.add(((TextView) v).getText().toString());
            CharSequence hint = ((TextView) v).getHint();
            if (hint != null && ((TextView) v).getText().length() == 0) {
                out.add(hint.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts a view that draws its own content (a week, a month) draws. */
    static String drawnTexts(View v) {
        final StringBuilder out = new StringBuilder();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                out.append(text).append('|');
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
                out.append(text.subSequence(start, end)).append('|');
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, android.graphics.Paint paint) {
                out.append(text, index, count).append('|');
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y,
                                    boolean isRtl, android.graphics.Paint paint) {
                out.append(text.subSequence(start, end)).append('|');
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y,
                                    boolean isRtl, android.graphics.Paint paint) {
                out.append(text, index, count).append('|');
            }
        };
        v.draw(canvas);
        return out.toString();
    }

    /** Taps the view at (x, y) of its own area, as a finger does. */
    static void touch(View v, float x, float y) throws Exception {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(500);
    }

    /**
     * Taps the day in a calendar screen's months (TXCalendarView, weeks from Monday): in the month
     * shown whose title is the day's year and month.
     */
    static void tapDay(Activity calendar, java.util.Calendar day) throws Exception {
        android.widget.ListView months = (android.widget.ListView) calendar.findViewById(R.id.txe_calendar_view);
        View month = null;
        for (int i = 0; i < months.getChildCount() && month == null; i++) {
            if (drawnTexts(months.getChildAt(i)).startsWith(day.get(java.util.Calendar.YEAR) + "年" + (day.get(java.util.Calendar.MONTH) + 1) + "月")) {
                month = months.getChildAt(i);
            }
        }
        java.util.Calendar first = (java.util.Calendar) day.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int cell = (first.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + day.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        touch(month, (cell % 7 + 0.5f) * month.getWidth() / 7f, 40 * density + (cell / 7 + 0.5f) * 44 * density);
    }

    /** Whether every text shows (as a whole word or a part of one) within a few seconds. */
    static boolean shows(final View v, final String... words) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String all = texts(v).toString();
                for (String w : words) {
                    if (!all.contains(w)) {
                        return false;
                    }
                }
                return true;
            }
        }, 5000);
    }

    static void assertShows(Activity screen, String... words) throws Exception {
        assertShows(root(screen), words);
    }

    static void assertShows(View view, String... words) throws Exception {
        assertTrue(texts(view).toString(), shows(view, words));
    }

    /** The shown view whose text is the word (or contains it, when no view's text is it). */
    static View withText(View v, String word) {
        View exact = find(v, word, true);
        return exact != null ? exact : find(v, word, false);
    }

    private static View find(View v, String word, boolean exact) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().length() == 0 && tv.getHint() != null ? tv.getHint().toString() : tv.getText().toString();
            if (exact ? text.equals(word) : text.contains(word)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the word, or the nearest clickable view around it. */
    static void tap(Activity screen, String word) throws Exception {
        tap(root(screen), word);
    }

    static void tap(View in, String word) throws Exception {
        View v = withText(in, word);
        assertNotNull("no view shows " + word + " in " + texts(in), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.idle(300);
    }

    /** Scrolls the list down, as the user does, until it shows the word, and taps it. */
    static void tapScrolling(android.support.v7.widget.RecyclerView list, String word) throws Exception {
        list.scrollBy(0, -100000);
        for (int page = 0; page < 20 && withText(list, word) == null && list.canScrollVertically(1); page++) {
            list.scrollBy(0, list.getHeight() / 2);
            AppRun.idle(100);
        }
        tap(list, word);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The title bar's buttons on the right, in their order. */
    static View titleAction(Activity screen, int index) throws Exception {
        java.lang.reflect.Field field = unnamed.BaseActivity.class.getDeclaredField("rightContainer");
        field.setAccessible(true);
        return ((ViewGroup) field.get(screen)).getChildAt(index);
    }

    /** Taps the item with the title in the popup menu shown last. */
    static void tapPopup(String title) throws Exception {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                AppRun.idle(300);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Types the key into a search screen's box and searches, as the keyboard's search key does. */
    static void search(Activity screen, String key) throws Exception {
        EditText box = (EditText) screen.findViewById(R.id.tx_search_et_search);
        box.setText(key);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(800);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's button with the word and waits for what it starts. */
    static void tapDialog(String word) throws Exception {
        Dialog d = dialog();
        assertTrue(d != null && d.isShowing());
        tap(d.getWindow().getDecorView(), word);
    }
}
