package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.activity.work.TXMainAllAppActivity;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;
import com.baijiahulian.tianxiao.netschool.sdk.ui.TXNSBasicInfoActivity;
import com.baijiahulian.tianxiao.netschool.sdk.ui.TXNSMiniOfficialWebsiteActivity;
import com.baijiahulian.tianxiao.netschool.sdk.ui.TXNSPhotoGalleryActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.Callable;

import unnamed.WorkFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini website from the work page's all apps ("机构微官网"), against the backend stand-in: its
 * entries; basic info from the stand-in, edited (a tag added, the introduction changed) and saved
 * (shown when opened again), with the introduction's length check; the logo picked from the
 * device's photos, cropped square and uploaded (what is saved names the uploaded file); the photo
 * gallery from the stand-in, a photo deleted and one of the device's added (uploaded, shown again), one whose upload failed
 * deleted on the phone alone; the website pages' lists of the org's activities, courses and
 * teachers, whose pick goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiniWebsiteTest {

    private TXNSMiniOfficialWebsiteActivity site;

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        final TXMainActivity main = AccountScreens.openMain("13800138000", "tx123456");
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allAppsCell(main) != null;
            }
        }, 10000);
        allAppsCell(main).performClick();
        TXMainAllAppActivity apps = AccountScreens.next(TXMainAllAppActivity.class);
        AppRun.idle(300);
        RecyclerView list = (RecyclerView) apps.findViewById(R.id.rv);
        list.scrollBy(0, 100000);
        AppRun.idle(300);
        AccountScreens.tap(apps, "机构微官网");
        site = AccountScreens.next(TXNSMiniOfficialWebsiteActivity.class);
        assertTrue(AccountScreens.texts(site).toString(), AccountScreens.shows(site, "微官网", "预览", "基本信息", "照片相册", "官网设置", "微信"));
    }

    private static View allAppsCell(TXMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) {
                RecyclerView grid = (RecyclerView) f.getView().findViewById(R.id.rv);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    Object tag = grid.getChildAt(i).getTag();
                    if (tag instanceof TXMainWorkAppModel && ((TXMainWorkAppModel) tag).groupId == TXMainWorkAppModel.GROUP_ALL) {
                        return grid.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private TXNSBasicInfoActivity openBasicInfo() throws Exception {
        AccountScreens.tap(site, "基本信息");
        TXNSBasicInfoActivity info = AccountScreens.next(TXNSBasicInfoActivity.class);
        assertTrue(AccountScreens.texts(info).toString(), AccountScreens.shows(info, "基本信息", "保存", "机构Logo", "机构简介",
                "机构标签", "少儿英语", "小班教学", "机构地址"));
        return info;
    }

    @Test
    public void basicInfoIsEditedAndSaved() throws Exception {
        TXNSBasicInfoActivity info = openBasicInfo();
        assertTrue(AccountScreens.shows(info, "阳光培训学校专注少儿英语和数学培训十余年"));
        AccountScreens.type(info, R.id.et_info, "太短了");
        AccountScreens.tap(info, "保存");
        assertEquals("机构简介不能少于10个字", AccountScreens.lastToast());

        info.findViewById(R.id.fl_tag).performClick();
        Dialog add = AccountScreens.dialogShowing("取消");
        ((EditText) add.getWindow().getDecorView().findViewById(R.id.et_add_tag)).setText("一对一辅导");
        AccountScreens.tapInDialog(add, "完成");
        AccountScreens.type(info, R.id.et_info, "阳光培训学校专注少儿英语、数学和一对一辅导");
        AccountScreens.tap(info, "保存");
        assertTrue(AccountScreens.toasted("保存成功"));
        assertTrue(info.isFinishing());

        TXNSBasicInfoActivity again = openBasicInfo();
        AppRun.idle(1000);
        assertTrue(AccountScreens.texts(again).toString(), AccountScreens.shows(again, "一对一辅导",
                "阳光培训学校专注少儿英语、数学和一对一辅导"));
    }

    @Test
    public void logoIsPickedCroppedUploadedAndSaved() throws Exception {
        AccountScreens.putPhotoInGallery();
        TXNSBasicInfoActivity info = openBasicInfo();
        info.findViewById(R.id.iv_logo).performClick();
        AccountScreens.pickCroppedPhoto(info);
        AccountScreens.tap(info, "保存");
        assertTrue(AccountScreens.toasted("保存成功"));

        String logo = JsonParser.parseString(AccountScreens.backend("/orginfo/get.json")).getAsJsonObject()
                .getAsJsonObject("data").get("logoUrl").getAsString();
        assertTrue(logo, logo.contains("/storage/file/"));
        BufferedImage uploaded = AccountScreens.served(logo);
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    @Test
    public void galleryDeletesAPhotoAndAddsOne() throws Exception {
        AccountScreens.tap(site, "官网设置");
        assertTrue(AppRun.nextStarted(2000).getExtras().toString().contains("/template/list.do"));

        AccountScreens.tap(site, "照片相册");
        TXNSPhotoGalleryActivity gallery = AccountScreens.next(TXNSPhotoGalleryActivity.class);
        assertTrue(AccountScreens.texts(gallery).toString(), AccountScreens.shows(gallery, "照片相册(2/50)", "编辑"));
        AccountScreens.tap(gallery, "编辑");
        android.widget.GridView grid = (android.widget.GridView) gallery.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(AccountScreens.shows(gallery, "取消", "删除(1)"));
        AccountScreens.tap(gallery, "删除(1)");
        AccountScreens.tapInDialog(AccountScreens.dialogShowing("确定删除照片吗？"), "确定");
        assertTrue(AccountScreens.texts(gallery).toString(), AccountScreens.shows(gallery, "照片相册(1/50)", "编辑"));

        // A photo of the device is added: picked, previewed, confirmed and uploaded.
        AccountScreens.putPhotoInGallery();
        UiRun.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add));
        Activity picker = AccountScreens.pickPreviewedPhoto();
        UiRun.returnTo(gallery, picker);
        assertTrue(AccountScreens.texts(gallery).toString(), AccountScreens.shows(gallery, "照片相册(2/50)"));

        gallery.finish();
        AccountScreens.tap(site, "照片相册");
        assertTrue(AccountScreens.shows(AccountScreens.next(TXNSPhotoGalleryActivity.class), "照片相册(2/50)"));
        String added = JsonParser.parseString(AccountScreens.backend("/orginfo/photo/list.json")).getAsJsonObject()
                .getAsJsonArray("data").get(1).getAsJsonObject().get("link").getAsString();
        assertTrue(added, added.contains("/storage/file/"));
    }

    @Test
    public void aPhotoWhoseUploadFailedIsDeletedFromTheGallery() throws Exception {
        AccountScreens.tap(site, "照片相册");
        TXNSPhotoGalleryActivity gallery = AccountScreens.next(TXNSPhotoGalleryActivity.class);
        assertTrue(AccountScreens.shows(gallery, "照片相册(2/50)"));
        AccountScreens.putPhotoInGallery();
        GridView grid = (GridView) gallery.findViewById(R.id.gridView);
        UiRun.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add));
        Activity picker = AccountScreens.pickPreviewedPhoto();
        // The server cannot be reached while the photo is sent, so its upload fails.
        AppRun.putBackendOutOfReach();
        try {
            UiRun.returnTo(gallery, picker);
            assertTrue(AccountScreens.texts(gallery).toString(), AccountScreens.shows(gallery, "照片相册(3/50)", "上传失败"));
        } finally {
            AppRun.startBackend();
        }

        AccountScreens.tap(gallery, "编辑");
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AccountScreens.tap(gallery, "删除(1)");
        AccountScreens.tapInDialog(AccountScreens.dialogShowing("确定删除照片吗？"), "确定");
        assertTrue(AccountScreens.texts(gallery).toString(), AccountScreens.shows(gallery, "照片相册(2/50)", "编辑"));
    }

    /** The page sends a Jockey action, as its script does by navigating to a jockey: address. */
    private static void pageSends(Activity web, String name) throws Exception {
        WebView view = (WebView) web.findViewById(R.id.webview_wv);
        String event = "{\"name\":\"" + name + "\",\"token\":\"t1\",\"data\":{}}";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "jockey://action/1?" + URLEncoder.encode(event, "UTF-8"));
        AppRun.idle(300);
    }

    /** Taps the row of the dialog's list that shows the text. */
    private static void tapRow(Dialog dialog, String text) throws Exception {
        View row = AccountScreens.withText(dialog.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppRun.idle(300);
    }

    @Test
    public void websitePagesPickActivitiesCoursesAndTeachers() throws Exception {
        AccountScreens.tap(site, "官网设置");
        Activity web = AppRun.launch(AppRun.nextStarted(2000));
        WebView page = (WebView) web.findViewById(R.id.webview_wv);
        pageSends(web, "adLink");
        Dialog types = AccountScreens.dialogShowing("自定义链接");
        assertTrue(AccountScreens.texts(types.getWindow().getDecorView()).containsAll(Arrays.asList("课程", "活动", "老师", "取消")));
        AccountScreens.tapInDialog(types, "活动");
        Dialog activities = AccountScreens.dialogShowing("暑期英语夏令营");
        assertTrue(AccountScreens.texts(activities.getWindow().getDecorView()).containsAll(Arrays.asList("活动", "返回", "报名",
                "投票", "最美校园照片评选")));
        tapRow(activities, "暑期英语夏令营");
        assertTrue(!activities.isShowing() && !types.isShowing());
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("https://m.example.com/activity/9101"));

        // A list's back button leads to the choice of types again; a link typed there goes to the page.
        pageSends(web, "adLink");
        types = AccountScreens.dialogShowing("自定义链接");
        AccountScreens.tapInDialog(types, "老师");
        Dialog teachers = AccountScreens.dialogShowing("王老师");
        assertTrue(AccountScreens.texts(teachers.getWindow().getDecorView()).containsAll(Arrays.asList("老师", "李老师")));
        AccountScreens.tapInDialog(teachers, "返回");
        assertTrue(types.isShowing() && !teachers.isShowing());
        AccountScreens.tapInDialog(types, "自定义链接");
        Dialog link = AccountScreens.dialogShowing("完成");
        EditText address = (EditText) link.getWindow().getDecorView().findViewById(R.id.window_type_url_edit);
        address.setText("   ");
        AccountScreens.tapInDialog(link, "完成");
        assertTrue(link.isShowing());
        address.setText("https://m.example.com/summer");
        AccountScreens.tapInDialog(link, "完成");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("https://m.example.com/summer"));

        // The course list is the org's courses.
        pageSends(web, "selectCourse");
        Dialog courses = AccountScreens.dialogShowing("少儿英语启蒙班");
        assertTrue(AccountScreens.texts(courses.getWindow().getDecorView()).containsAll(Arrays.asList("课程", "小学奥数提高班",
                "李老师", "王老师", "班课")));
        tapRow(courses, "小学奥数提高班");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\\\"courseId\\\":7102"));
    }
}
