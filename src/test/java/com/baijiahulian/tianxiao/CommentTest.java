package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.addEdit.TXECommentAddEditActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.lesson.TXELessonCommentActivity;
import com.baijiahulian.tianxiao.model.TXMediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 点评 app of all apps: the comment records with their filters and search, a comment's detail
 * with editing and adding a teacher's comment, and notifying the students of a lesson, against the
 * backend stand-in. The screen is a phone's height, so that the records' rows and the filter menus'
 * options all show.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h800dp")
public class CommentTest {

    private static Activity openRecords() throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain();
        ErpEnrollRun.tapInAllApps(main, "点评");
        Activity records = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(records, "点评记录", "点评数", "平均分", "刘一一", "陈小红", "老师讲得很清楚"));
        return records;
    }

    /**
     * The detail of 刘一一's comment in the 6th lesson of 少儿英语启蒙班, opened from the records, once
     * it shows the comment.
     */
    private static Activity openDetail(String comment) throws Exception {
        ErpEnrollRun.tap(openRecords(), "少儿英语启蒙班");
        Activity detail = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(detail, "点评详情", "第5节", "第6节", "李老师", comment));
        return detail;
    }

    /** Gives the stars of the comment form as the user does, by tapping the last one. */
    private static void tapLastStar(Activity form) {
        View stars = form.findViewById(R.id.rv_score);
        stars.draw(new Canvas(Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        float x = stars.getWidth() - 2;
        float y = stars.getHeight() - 10;
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void recordsAreFilteredBySourceAndTeacher() throws Exception {
        Activity records = openRecords();
        ErpEnrollRun.tap(records, "来源");
        ErpEnrollRun.tapInPopup("来自学员");
        // The summary counts the comments the filter keeps: 陈小红's 4 stars.
        assertTrue(ErpEnrollRun.shows(records, "来自学员", "陈小红", "老师讲得很清楚", "4.0分"));
        assertTrue(AppRun.runUntil(() -> !ErpEnrollRun.texts(records).contains("刘一一"), 5000));

        ErpEnrollRun.tap(records, "老师");
        ErpEnrollRun.tapInPopup("王老师");
        assertTrue(ErpEnrollRun.shows(records, "暂无数据"));
    }

    @Test
    public void searchFindsTheStudentsComments() throws Exception {
        Activity records = openRecords();
        ErpEnrollRun.tapMenuIcon(records, 0);
        Activity search = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(search, "搜索学员或课程"));
        EditText box = (EditText) search.findViewById(R.id.tx_search_et_search);
        box.setText("陈小红");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ErpEnrollRun.shows(search, "陈小红", "李老师", "老师讲得很清楚"));
        assertFalse(ErpEnrollRun.texts(search).toString(), ErpEnrollRun.texts(search).contains("刘一一"));
    }

    @Test
    public void editingAComment() throws Exception {
        Activity detail = openDetail("今天课上发音很标准，继续保持");
        detail.findViewById(R.id.iv_edit).performClick();
        Activity form = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(form, "写点评", "保存", "今天课上发音很标准，继续保持"));
        ErpEnrollRun.type(form, R.id.et_text, "");
        ErpEnrollRun.tap(form, "保存");
        assertEquals("请填写点评内容", ErpEnrollRun.lastToast());

        ErpEnrollRun.type(form, R.id.et_text, "发音进步很大");
        ErpEnrollRun.tap(form, "保存");
        assertTrue(AppRun.runUntil(form::isFinishing, 10000));
        assertEquals("点评已修改", ErpEnrollRun.lastToast());
        ErpEnrollRun.returnTo(form, detail);
        assertTrue(ErpEnrollRun.shows(detail, "发音进步很大"));
        openDetail("发音进步很大");
    }

    @Test
    public void addingTheTeachersCommentOfALessonWithout() throws Exception {
        Activity detail = openDetail("");
        ((ViewPager) detail.findViewById(R.id.vp_lessons)).setCurrentItem(0);
        assertTrue(ErpEnrollRun.shows(detail, "老师尚未点评"));
        detail.findViewById(R.id.iv_edit).performClick();
        Activity form = ErpEnrollRun.follow();
        ErpEnrollRun.tap(form, "保存");
        assertEquals("请给出评分", ErpEnrollRun.lastToast());
        tapLastStar(form);
        ErpEnrollRun.tap(form, "保存");
        assertEquals("请填写点评内容", ErpEnrollRun.lastToast());

        ErpEnrollRun.type(form, R.id.et_text, "认真完成了动物单词练习");
        ErpEnrollRun.tap(form, "保存");
        assertTrue(AppRun.runUntil(form::isFinishing, 10000));
        assertEquals("点评已提交", ErpEnrollRun.lastToast());
        ErpEnrollRun.returnTo(form, detail);
        assertTrue(ErpEnrollRun.shows(detail, "认真完成了动物单词练习"));

        Activity again = openDetail("");
        ((ViewPager) again.findViewById(R.id.vp_lessons)).setCurrentItem(0);
        assertTrue(ErpEnrollRun.shows(again, "认真完成了动物单词练习", "2024-05-28"));
    }

    /**
     * The lesson's comment page is opened as the 点评 button of the schedule part's lesson page
     * (TXUpsertCourseLessonActivity.onComment) opens it.
     */
    @Test
    public void notifyingTheStudentsOfALesson() throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain();
        TXELessonCommentActivity.launch(main, 7101, 8106);
        Activity lesson = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(lesson, "课节点评", "第6节", "1人点评，平均5.0分", "刘一一", "老师点评", "学员未点评"));
        ErpEnrollRun.tap(lesson, "通知学员点评");
        Activity choose = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(choose, "选择通知的学员", "全选", "刘一一", "已通知1次"));
        ErpEnrollRun.tap(choose, "确定");
        assertEquals("请至少选择一项", ErpEnrollRun.lastToast());

        ErpEnrollRun.tap(choose, "刘一一");
        ErpEnrollRun.tap(choose, "确定（1）");
        assertTrue(AppRun.runUntil(choose::isFinishing, 10000));
        assertEquals("已通知学员", ErpEnrollRun.lastToast());
    }

    /**
     * A comment with a voice, opened for editing as the detail's edit opens it, gets a new
     * recording while the backend is out of reach: saving asks to wait for the upload instead of
     * sending the old voice again.
     */
    @Test
    public void aNewVoiceThatWasNotUploadedIsNotSavedAsTheOldOne() throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain();
        TXECommentAddEditActivity.startWithDraft(main, 8106, 5101, 9601, 5, "今天课上发音很标准，继续保持",
                new ArrayList<TXMediaModel>(), new TXMediaModel(9701, "http://127.0.0.1/voice.amr", 1, 3), 1002);
        TXECommentAddEditActivity form = ErpEnrollRun.follow();
        File voice = new File(form.getFilesDir(), "again.amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        AppRun.putBackendOutOfReach();
        form.onResult(voice.getPath(), 4);
        assertTrue(AppRun.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        AppRun.startBackend();
        ErpEnrollRun.tap(form, "保存");
        assertEquals("文件上传中，请稍候", ErpEnrollRun.lastToast());
    }
}
