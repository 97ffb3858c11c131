package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;

/**
 * What the erp-enroll tests share: logging in and opening an app of the work page (or of its
 * all-apps screen) as the user does, following the screens the app asks for, and reading and
 * tapping what a screen shows.
 */
final class ErpEnrollRun {

    private ErpEnrollRun() {
    }

    /** Logs in with the principal's account and opens the main screen on the work page. */
    static TXMainActivity openMain() throws Exception {
        return openMain("13800138000", "tx123456");
    }

    static TXMainActivity openMain(String mobile, String password) throws Exception {
        AppRun.startBackend();
        AppRun.install();
        final TXMainActivity main = AppRun.launch(AppRun.logIn(mobile, password));
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return appCells(main).size() > 1;
            }
        }, 10000);
        return main;
    }

    /** Taps the work page's app of that name and opens the screen it asks for. */
    static <T extends Activity> T openWorkApp(TXMainActivity main, String name) throws Exception {
        View cell = null;
        for (View v : appCells(main)) {
            if (name.equals(((TXMainWorkAppModel) v.getTag()).name)) {
                cell = v;
            }
        }
        assertNotNull("no app " + name + " on the work page", cell);
        cell.performClick();
        return follow();
    }

    /** Opens the work page's all-apps screen and taps the app of that name there. */
    static void tapInAllApps(TXMainActivity main, String name) throws Exception {
        for (View v : appCells(main)) {
            if (((TXMainWorkAppModel) v.getTag()).groupId == TXMainWorkAppModel.GROUP_ALL) {
                v.performClick();
            }
        }
        Activity all = follow();
        AppRun.idle(300);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv);
        for (int page = 0; page < 20; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (list.getChildViewHolder(child).getItemViewType() != 11 && child.getTag() instanceof TXMainWorkAppModel
                        && name.equals(((TXMainWorkAppModel) child.getTag()).name)) {
                    child.performClick();
                    return;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        throw new AssertionError("no app " + name + " among all apps");
    }

    private static List<View> appCells(TXMainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv);
        List<View> cells = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof TXMainWorkAppModel) {
                cells.add(list.getChildAt(i));
            }
        }
        return cells;
    }

    /** Opens the next screen the app asked for. */
    static <T extends Activity> T follow() throws Exception {
        Intent next = AppRun.nextStarted(10000);
        assertNotNull("no screen was opened", next);
        return AppRun.launch(next);
    }

    /** The class name of the next screen the app asks for, or null. */
    static String nextScreen() throws Exception {
        Intent next = AppRun.nextStarted(3000);
        return next == null ? null : next.getComponent().getClassName();
    }

    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            CharSequence text = ((TextView) v).getText().length() == 0 ? ((TextView) v).getHint() : ((TextView) v).getText();
            out.add(text == null ? "" : text.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until the screen shows a text containing each of the given words. */
    static boolean shows(final Activity activity, final String... words) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String all = texts(activity).toString();
                for (String w : words) {
                    if (!all.contains(w)) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000);
    }

    /** The shown view whose text is exactly the given one. */
    static View withText(Activity activity, String text) {
        View found = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text + " in " + texts(activity), found);
        return found;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null && text.contentEquals(((TextView) v).getHint()))) {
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

    /** Taps the shown words as the user does: the nearest view around them that takes a tap. */
    static void tap(Activity activity, String text) {
        tap(withText(activity, text));
    }

    static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The words the dialog shown last shows. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    /** Taps the words (a button, a list item) of the dialog shown last. */
    static void tapInDialog(String text) throws Exception {
        View found = withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("the dialog shows no " + text + " in " + dialogTexts(), found);
        tap(found);
        AppRun.idle(300);
    }

    /** Taps the item of the popup menu or dialog the screen shows last that shows the words. */
    static void tapInPopup(String text) {
        View content = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View found = withText(content, text);
        assertNotNull("the popup shows no " + text, found);
        tap(found);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Hands the result the screen finished with back to the screen that opened it. */
    static void returnTo(Activity from, Activity to) throws Exception {
        org.robolectric.Shadows.shadowOf(to).receiveResult(from.getIntent(),
                org.robolectric.Shadows.shadowOf(from).getResultCode(), org.robolectric.Shadows.shadowOf(from).getResultIntent());
        AppRun.idle(300);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
