package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.preview.TXImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import unnamed.HandlerRegistry;
import unnamed.SharedElementManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Pictures as the mini website's photo gallery takes and shows them: the image picker lists the
 * device's photos (the media store stand-in lists what the test put in storage), a photo is
 * previewed and chosen, uploaded to the backend stand-in, and opened in the media browser, which
 * saves it back into the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MediaTest {

    @Test
    public void photoIsPickedPreviewedUploadedBrowsedAndSaved() throws Exception {
        UiRun.putPhoto("campus.jpg", 0xFF8844CC);
        TXMainActivity main = UiRun.openMain();
        UiRun.openApp(main, "机构微官网");
        Activity website = UiRun.next();
        UiRun.click(website.findViewById(R.id.ll_photo_gallery));
        Activity gallery = UiRun.next();
        GridView photos = (GridView) gallery.findViewById(R.id.gridView);
        UiRun.click(photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_add));
        UiRun.dialogItem("从相册选择");

        Activity picker = UiRun.next();
        assertTrue(UiRun.texts(picker).contains("全部照片"));
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_list);
        assertEquals(1, grid.getAdapter().getItemCount());
        UiRun.click(grid.getChildAt(0));
        Activity preview = UiRun.next();
        assertTrue(UiRun.texts(preview).contains("1/1"));
        UiRun.click(preview.findViewById(R.id.iv_check));
        assertNotNull(UiRun.withText(preview.getWindow().getDecorView(), "确定(1/"));
        UiRun.click(preview.findViewById(R.id.tv_confirm));
        UiRun.returnTo(picker, preview);
        UiRun.returnTo(gallery, picker);
        AppRun.idle(4000);

        // The uploaded photo is the last before the add cell.
        int uploaded = photos.getChildCount() - 2;
        photos.performItemClick(photos.getChildAt(uploaded), uploaded, 0);
        Activity browser = UiRun.next();
        assertTrue(browser.findViewById(R.id.pager) instanceof ViewPager);
        ArrayList<TXMediaModel> shown = SharedElementManager.getInstance().getMediaList();
        String url = shown.get(uploaded).getUrl();
        assertTrue(url, url.contains("/storage/file/"));
        // What the browser shows is the uploaded file, as the backend stand-in serves it.
        try (InputStream in = new URL(url).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }

        // A long press offers to save the picture into the device's gallery.
        browser.findViewById(R.id.photo_view).performLongClick();
        UiRun.dialogItem("保存图片");
        AppRun.idle(2000);
        assertEquals("保存成功", UiRun.toast());
        int saved;
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            saved = cursor.getCount();
        }
        assertEquals(2, saved);
    }

    @Test
    public void pickerKeepsToItsLimit() throws Exception {
        for (int i = 0; i < 10; i++) {
            UiRun.putPhoto("board" + i + ".jpg", 0xFF000000 + i * 0x111111);
        }
        TXMainActivity main = UiRun.openMain();
        UiRun.openApp(main, "微直播");
        Activity home = UiRun.next();
        if (UiRun.withText(home.getWindow().getDecorView(), "开始使用") != null) {
            UiRun.click(UiRun.withText(home.getWindow().getDecorView(), "开始使用"));
            home = UiRun.next();
        }
        assertNotNull(UiRun.waitFor(home, "小升初数学冲刺"));
        UiRun.click(UiRun.row(home.getWindow().getDecorView(), "小升初数学冲刺"));
        Activity live = UiRun.next();
        UiRun.click(live.findViewById(R.id.ll_blackboard));
        Activity blackboard = UiRun.next();
        UiRun.click(blackboard.findViewById(R.id.tv_upload));
        UiRun.dialogItem("从相册选择");
        Activity picker = UiRun.next();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_list);
        for (int i = 0; i < 10; i++) {
            grid.scrollToPosition(i);
            AppRun.idle(100);
            UiRun.click(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fl_content));
        }
        assertEquals("最多只能选择9张图片", UiRun.toast());
        assertTrue(UiRun.texts(picker).contains("确定(9/9)"));
    }

    @Test
    public void previewOfAListOpensAtItsStartPhoto() throws Exception {
        UiRun.openMain();
        ArrayList<TXImageModel> photos = new ArrayList<>();
        photos.add(new TXImageModel(UiRun.putPhoto("first.jpg", 0xFF8844CC)));
        photos.add(new TXImageModel(UiRun.putPhoto("second.jpg", 0xFF44CC88)));
        HandlerRegistry.getInstance().setConfig(new TXImagePickerConfig(TXImagePickerConfig.TYPE_CAMERA));
        Activity preview = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), TXImagePreviewActivity.class)
                .putParcelableArrayListExtra("TXImagePicker.intent.selected.images", photos)
                .putExtra("TXImagePicker.intent.start_pos", 1));
        assertTrue(UiRun.texts(preview).contains("2/2"));
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.vp_preview)).getCurrentItem());
    }
}
