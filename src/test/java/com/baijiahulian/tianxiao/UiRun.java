package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;

/**
 * What the tests of the live lessons, media, addresses, share, web view and push share: the main
 * screen after logging in, the screens the app asks for, and what they show.
 */
final class UiRun {

    private UiRun() {
    }

    /** Logs in as the principal and opens the main screen on the work page, its apps loaded. */
    static TXMainActivity openMain() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        org.robolectric.Robolectric.setupContentProvider(com.baijiahulian.stub.server.MediaStoreStandIn.class, "media");
        // What the user allows at the prompts of the camera, the microphone and the location.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        final TXMainActivity main = AppRun.launch(AppRun.logIn("13800138000", "tx123456"));
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(main.findViewById(R.id.rv), "全部") != null;
            }
        }, 10000);
        return main;
    }

    /** Opens an app of the all-apps screen, as the work page's 全部 cell leads there. */
    static void openApp(TXMainActivity main, String name) throws Exception {
        View cell = withText(main.findViewById(R.id.rv), "全部");
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        click(cell);
        Activity all = next();
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv);
        for (int page = 0; page < 20; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.getTag() instanceof TXMainWorkAppModel && name.equals(((TXMainWorkAppModel) child.getTag()).name)
                        && list.getChildViewHolder(child).getItemViewType() != 11) {
                    child.performClick();
                    return;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            AppRun.idle(50);
        }
        throw new AssertionError("no app " + name);
    }

    private static final java.util.Map<Activity, Intent> STARTED = new java.util.WeakHashMap<>();

    /** Launches the next screen the app asked for. */
    static <T extends Activity> T next() throws Exception {
        Intent intent = AppRun.nextStarted(10000);
        assertNotNull("no screen was started", intent);
        T screen = AppRun.launch(intent);
        STARTED.put(screen, intent);
        AppRun.idle(200);
        return screen;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity finished) throws Exception {
        org.robolectric.Shadows.shadowOf(caller).receiveResult(STARTED.get(finished),
                org.robolectric.Shadows.shadowOf(finished).getResultCode(),
                org.robolectric.Shadows.shadowOf(finished).getResultIntent());
        AppRun.idle(200);
    }

    static void click(View v) throws Exception {
        assertNotNull(v);
        v.performClick();
        AppRun.idle(100);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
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

    static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The shown view whose text contains the words, or null. */
    static TextView withText(View v, String words) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(words)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the words. */
    static TextView waitFor(final Activity screen, final String words) throws Exception {
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(screen.getWindow().getDecorView(), words) != null;
            }
        }, 10000);
        return withText(screen.getWindow().getDecorView(), words);
    }

    /** Puts a photo (a JPEG of one colour) into the device's Pictures folder, as a camera would. */
    static java.io.File putPhoto(String name, int color) throws Exception {
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        folder.mkdirs();
        java.io.File file = new java.io.File(folder, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 180, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Clicks the item or button with the words in the dialog the app shows last. */
    static void dialogItem(String words) throws Exception {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        android.widget.ListView list = null;
        for (int which : new int[]{android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE}) {
            android.widget.Button button = dialog instanceof android.support.v7.app.AlertDialog
                    ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                    : dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which) : null;
            if (button != null && button.getText().toString().equals(words)) {
                button.performClick();
                AppRun.idle(100);
                return;
            }
        }
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            list = ((android.support.v7.app.AlertDialog) dialog).getListView();
        } else if (dialog instanceof android.app.AlertDialog) {
            list = ((android.app.AlertDialog) dialog).getListView();
        }
        if (list != null) {
            for (int i = 0; i < list.getCount(); i++) {
                if (String.valueOf(list.getItemAtPosition(i)).contains(words)) {
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    AppRun.idle(100);
                    return;
                }
            }
        }
        click(withText(dialog.getWindow().getDecorView(), words));
    }

    /** The first text field of the view. */
    static android.widget.EditText field(View v) {
        if (v instanceof android.widget.EditText) {
            return (android.widget.EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText found = field(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the words into the screen's first text field and taps the button with the label. */
    static void enter(Activity screen, String words, String button) throws Exception {
        field(screen.getWindow().getDecorView()).setText(words);
        click(withText(screen.getWindow().getDecorView(), button));
        AppRun.idle(300);
    }

    /**
     * What the backend stand-in answers to a request sent as the signed-in app sends it (form
     * fields plus the session's token), or as a student's page does when signedIn is false.
     */
    static com.google.gson.JsonObject backend(String path, boolean signedIn, String... fields) throws Exception {
        StringBuilder form = new StringBuilder(signedIn ? "auth_token=" + unnamed.AccountManager.getInstance().getAuthToken() : "");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("tianxiao.api.host") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }

    /** The row of a list (a RecyclerView's child) that shows the words. */
    static View row(View root, String words) {
        View v = withText(root, words);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row of the item that the list view holds, scrolled into view. */
    static <T> View row(com.baijiahulian.tianxiao.views.listview.TXListView<T> list, Callable<Integer> index) throws Exception {
        int position = index.call();
        list.getRecyclerView().scrollToPosition(position);
        AppRun.idle(200);
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the item with the words in the popup window the app shows last. */
    static void popupItem(String words) throws Exception {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        View item = row(popup.getContentView(), words);
        click(item != null ? item : withText(popup.getContentView(), words));
    }

    /** The title bar's icon that shows the drawable. */
    static View titleIcon(Activity screen, int drawable) {
        return iconIn(screen.getWindow().getDecorView(), drawable);
    }

    private static View iconIn(View v, int drawable) {
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                && org.robolectric.Shadows.shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = iconIn(((ViewGroup) v).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The toast the app shows next, once it shows the words or after a while. */
    static String toast(final String words) throws Exception {
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return words.equals(toast());
            }
        }, 5000);
        return toast();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String app(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
