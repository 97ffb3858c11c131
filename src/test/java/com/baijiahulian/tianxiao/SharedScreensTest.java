package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.cropper.CropImageActivity;
import com.baijiahulian.common.cropper.CropItem;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddEditClueActivity;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;
import com.baijiahulian.tianxiao.ui.TXNoPermissionActivity;
import com.dralania.org.sdk.views.SimpleProgress;
import com.dralania.org.sdk.views.calendar.MonthCalendarView;
import com.dralania.org.sdk.views.calendar.WeekCalendarView;

import org.joda.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.List;

import unnamed.ArrowPopupWindow;
import unnamed.CalendarManager;
import unnamed.PullUpMenuDialog;
import unnamed.PullUpMenuFactory;
import unnamed.SchemeRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared screens, dialogs and fragments, each reached from the screen that opens it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SharedScreensTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    private static View rowWithTitle(View root, String title) {
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWithTitle(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DialogFragment lastDialog(FragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return (DialogFragment) fragments.get(fragments.size() - 1);
    }

    /** A clue's form (CustomFieldFragment): a single choice, a multiple choice, a required field. */
    @Test
    public void clueFormPicksOptionsInItsDialogsAndChecksRequiredFields() throws Exception {
        SchemeRouteTest.logInToMain("13800138000", "tx123456");
        SchemeRouter.getInstance().openUrl(RuntimeEnvironment.getApplication(), "bjhltx://o.c?a=add_consult&cid=9101");
        FragmentActivity clue = AppRun.launch(AppRun.nextStarted(2000));
        TXAddEditClueActivity.startEdit((unnamed.BaseActivity) clue, 9101L);
        final FragmentActivity form = AppRun.launch(AppRun.nextStarted(2000));
        assertTrue(AppRun.runUntil(() -> rowWithTitle(form.getWindow().getDecorView(), "意向课程") != null, 10000));
        View root = form.getWindow().getDecorView();
        assertEquals("男", ((TextView) rowWithTitle(root, "性别").findViewById(R.id.txc_add_student_choose_value)).getText().toString());

        rowWithTitle(root, "性别").performClick();
        AppRun.idle(300);
        ListView options = (ListView) lastDialog(form).getView().findViewById(R.id.tx_dialog_view_radio_listview);
        View female = options.getAdapter().getView(1, null, options);
        assertEquals("女", ((TextView) female.findViewById(R.id.txc_tv)).getText().toString());
        female.performClick();
        AppRun.idle(300);
        assertEquals("女", ((TextView) rowWithTitle(root, "性别").findViewById(R.id.txc_add_student_choose_value)).getText().toString());

        rowWithTitle(root, "意向课程").performClick();
        AppRun.idle(300);
        View checkboxes = lastDialog(form).getDialog().findViewById(R.id.tx_dialog_view_checkbox_listview).getRootView();
        assertTrue(SchemeRouteTest.shownTexts(checkboxes).containsAll(java.util.Arrays.asList("意向课程", "取消", "确定")));
        ListView courses = (ListView) checkboxes.findViewById(R.id.tx_dialog_view_checkbox_listview);
        for (int i : new int[]{1, 2}) {
            ((CheckBox) courses.getAdapter().getView(i, null, courses).findViewById(R.id.tx_window_checkbox_item_checkbox)).performClick();
        }
        checkboxes.findViewById(R.id.tx_dialog_view_checkbox_yes).performClick();
        AppRun.idle(300);
        assertEquals("钢琴,舞蹈", ((TextView) rowWithTitle(root, "意向课程").findViewById(R.id.txc_add_student_choose_value)).getText().toString());

        // The required name left empty is named in the message, and nothing is saved.
        EditText name = (EditText) rowWithTitle(root, "姓名").findViewById(R.id.txc_add_student_input_value);
        assertEquals("必填", name.getHint().toString());
        name.setText("");
        clickText(root, "保存");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** An app cell of a list, scrolled into view; null when the list has none of that name. */
    private static View appCell(android.support.v7.widget.RecyclerView list, String name) {
        list.scrollBy(0, -100000);
        for (int page = 0; page < 20; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                Object tag = list.getChildAt(i).getTag();
                if (tag instanceof TXMainWorkAppModel && name.equals(((TXMainWorkAppModel) tag).name)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        return null;
    }

    /** The finance app, from all apps, for an account whose finance the server does not allow. */
    @Test
    public void financeWithoutPermissionShowsTheNoPermissionScreen() throws Exception {
        TXMainActivity main = SchemeRouteTest.logInToMain("13400134000", "tx123456");
        final android.support.v7.widget.RecyclerView work = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv);
        assertTrue(AppRun.runUntil(() -> appCell(work, "全部") != null, 10000));
        appCell(work, "全部").performClick();
        Activity allApps = AppRun.launch(AppRun.nextStarted(2000));
        AppRun.idle(300);
        appCell((android.support.v7.widget.RecyclerView) allApps.findViewById(R.id.rv), "财务").performClick();
        Intent noPermission = AppRun.nextStarted(5000);
        assertEquals(TXNoPermissionActivity.class.getName(), noPermission.getComponent().getClassName());
        Activity screen = AppRun.launch(noPermission);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).getRootView();
        assertEquals("[当前账号没有使用此功能的权限, 确定]", SchemeRouteTest.shownTexts(dialog).toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * A web page's image upload (TXUploadImageActivity): the user picks a picture from the gallery,
     * it is uploaded to the backend, and the page gets the stored file's address.
     */
    @Test
    public void webPageUploadsThePickedImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        TXMainActivity main = SchemeRouteTest.logInToMain("13800138000", "tx123456");
        Activity page = RouteTest.openAdPage(main);
        RouteTest.pageSends(page, "uploadImage", "{\"key\":\"cover\"}");
        Activity upload = AppRun.launch(AppRun.nextStarted(1000));
        AppRun.idle(300);
        ListView choice = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("从相册选择", choice.getAdapter().getItem(0).toString());
        choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
        Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;

        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "class-photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<TXImageModel> picked = new java.util.ArrayList<>();
        picked.add(new TXImageModel(picture));
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("TXImagePicker.intent.result", picked));
        assertTrue(AppRun.runUntil(upload::isFinishing, 10000));

        com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment web = null;
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            web = f instanceof com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment ? (com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment) f : web;
        }
        String uploaded = web.new JsInterface().getUploadedImage("cover");
        assertTrue(uploaded, uploaded.matches(".*\"url\":\"http://127\\.0\\.0\\.1:\\d+/storage/file/\\d+/.*\\.(png|jpg)\".*"));
    }

    private static java.io.File picture(String name, int width, int height) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** CropImageActivity as the chat's picture app opens it: album, then the picture is saved. */
    @Test
    public void cropScreenSavesThePickedPicture() throws Exception {
        TXMainActivity main = SchemeRouteTest.logInToMain("13800138000", "tx123456");
        CropImageActivity.crop(main, CropImageActivity.ChooseImageType.TYPE_CHOOSE_FROM_ALBUM, CropImageActivity.CropImageType.TYPE_CROP_IMAGE_NONE);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.REQUEST_CODE_CROP_IMAGE, opened.requestCode);
        Activity crop = AppRun.launch(opened.intent);
        Intent album = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(crop).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture("blackboard.jpg", 200, 100))));
        assertEquals("[重选, 旋转, 完成]", SchemeRouteTest.shownTexts(crop.getWindow().getDecorView()).toString());
        crop.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppRun.runUntil(crop::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        CropItem saved = (CropItem) shadowOf(crop).getResultIntent().getSerializableExtra(CropImageActivity.KEY_CROP_ITEM);
        assertTrue(new java.io.File(saved.file).length() > 0);
        assertTrue(saved.width > 0 && saved.height > 0);
    }

    /** The tag layouts, offered at most 300 px (a wrapping parent): two 100 px tags share a row. */
    @Test
    public void tagLayoutsFillTheWidthOffered() throws Exception {
        AppRun.awaitStartUp();
        android.content.Context context = RuntimeEnvironment.getApplication();
        for (ViewGroup tags : new ViewGroup[]{new com.baijiahulian.tianxiao.crm.sdk.uikit.tag.TXTagSetLayout(context, null),
                new com.baijiahulian.tianxiao.views.tag.TXTagSetLayout(context, null)}) {
            for (int i = 0; i < 2; i++) {
                tags.addView(new View(context), new ViewGroup.LayoutParams(100, 40));
            }
            tags.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
            assertEquals(300, tags.getMeasuredWidth());
            assertEquals(tags.getChildAt(0).getTop(), tags.getChildAt(1).getTop());
        }
    }

    /** A progress bar (SimpleProgress) on a screen, 300 px wide: set to 40 once laid out, it is 120 px wide. */
    @Test
    public void progressBarTakesTheWidthOfItsProgress() throws Exception {
        AppRun.awaitStartUp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleProgress bar = new SimpleProgress(screen, null);
        screen.setContentView(bar, new ViewGroup.LayoutParams(300, 10));
        AppRun.idle(300);
        bar.setProgress(40);
        AppRun.idle(300);
        assertEquals(120, bar.getWidth());
    }

    /** The lesson list's calendars (WeekCalendarView, MonthCalendarView) on a screen: they take their rows' height. */
    @Test
    public void calendarsTakeTheHeightOfTheirRows() throws Exception {
        AppRun.awaitStartUp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WeekCalendarView week = new WeekCalendarView(screen);
        MonthCalendarView month = new MonthCalendarView(screen);
        LocalDate today = LocalDate.now();
        week.setManager(new CalendarManager(today, today, today.plusYears(5)));
        month.setManager(new CalendarManager(today, today, today.plusYears(5)));
        LinearLayout column = new LinearLayout(screen);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(week);
        column.addView(month);
        screen.setContentView(column);
        AppRun.idle(300);
        int row = month.getWeekView(0).getHeight();
        assertTrue(row > 0);
        assertEquals(row, week.getHeight());
        assertEquals(row * month.getWeekNum(), month.getHeight());
    }

    /** A pull-up menu whose params give colours: its buttons and its top bar take them. */
    @Test
    public void pullUpMenuTakesTheColoursOfItsParams() throws Exception {
        AppRun.awaitStartUp();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(screen, new View(screen),
                new PullUpMenuFactory.PullUpMenuParams("标题", "取消", "完成", "", R.color.TX_CO_ORANGE, R.color.TX_CO_BLUEMAJ, R.color.TX_CO_BF8));
        AppRun.idle(300);
        View root = dialog.getDialog().findViewById(R.id.fragment_pull_up_menu_rightBtn_iv).getRootView();
        assertEquals(0xFFFF9800, ((TextView) root.findViewById(R.id.fragment_pull_up_menu_leftBtn_bt)).getCurrentTextColor());
        assertEquals(0xFF1E88E5, ((TextView) root.findViewById(R.id.fragment_pull_up_menu_rightBtn_iv)).getCurrentTextColor());
        assertEquals(0xFFF8F8F8, ((ColorDrawable) root.findViewById(R.id.fragment_pull_up_menu_topView_ll).getBackground()).getColor());
    }

    /** An arrow popup (ArrowPopupWindow) shown at one anchor, then at another: its arrow points at each. */
    @Test
    public void arrowPopupPointsAtEachAnchor() throws Exception {
        AppRun.awaitStartUp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(screen);
        View[] anchors = {new View(screen), new View(screen)};
        frame.addView(anchors[0], new FrameLayout.LayoutParams(100, 100, Gravity.LEFT));
        frame.addView(anchors[1], new FrameLayout.LayoutParams(100, 100, Gravity.RIGHT));
        screen.setContentView(frame);
        AppRun.idle(300);
        View content = new View(screen);
        content.setMinimumWidth(200);
        ArrowPopupWindow popup = new ArrowPopupWindow().setCustomContent(content);
        for (View anchor : anchors) {
            popup.setAnchor(anchor).showUpDown();
            AppRun.idle(300);
            View arrow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tx_ids_pop_arrow_up);
            int[] at = new int[2], anchorAt = new int[2];
            arrow.getLocationOnScreen(at);
            anchor.getLocationOnScreen(anchorAt);
            assertEquals(anchorAt[0] + 50, at[0] + arrow.getWidth() / 2);
        }
    }
}
