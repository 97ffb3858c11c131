package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.TXWLGuideActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.TXWLLessonIntroduceActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.MineLessonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The live lessons as the work page's 微直播 app opens them (the room loaded from the live-room
 * stand-in, its guide the first time): the room's lists and settings, creating, editing, hiding
 * and ending lessons, search, a lesson live (lecture, discussion over the room's socket,
 * blackboard), its playback, and its students.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveLessonTest {

    private static final long LIVE_LESSON = 7101;
    private static final long ENDED_LESSON = 7102;

    /** From the main screen to the room's home, past the guide when it shows. */
    private static Activity openRoomHome() throws Exception {
        return openRoomHome(UiRun.openMain());
    }

    private static Activity openRoomHome(TXMainActivity main) throws Exception {
        UiRun.openApp(main, "微直播");
        Activity screen = UiRun.next();
        if (screen instanceof TXWLGuideActivity) {
            UiRun.click(UiRun.withText(screen.getWindow().getDecorView(), "开始使用"));
            screen = UiRun.next();
        }
        assertNotNull(UiRun.waitFor(screen, "我创建的"));
        return screen;
    }

    /** The row of one of the account's own lessons on the room's home. */
    private static View lessonRow(Activity home, final long lessonId) throws Exception {
        MineLessonFragment mine = null;
        for (Fragment pager : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (Fragment page : pager.getChildFragmentManager().getFragments()) {
                if (page instanceof MineLessonFragment) {
                    mine = (MineLessonFragment) page;
                }
            }
        }
        @SuppressWarnings("unchecked")
        final TXListView<TXWLLessonModel> list = (TXListView<TXWLLessonModel>) mine.getView().findViewById(R.id.listView);
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return indexOf(list.getAllData(), lessonId) >= 0;
            }
        }, 5000);
        return UiRun.row(list, new Callable<Integer>() {
            @Override
            public Integer call() {
                return indexOf(list.getAllData(), lessonId);
            }
        });
    }

    private static int indexOf(List<TXWLLessonModel> lessons, long id) {
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject lesson(long id) throws Exception {
        return UiRun.backend("/lesson/detail.json", true, "id", String.valueOf(id));
    }

    private static JsonArray said(long lessonId, int area) throws Exception {
        return UiRun.backend("/message/latest.json", true, "lessonId", String.valueOf(lessonId),
                "areaType", String.valueOf(area), "count", "50").getAsJsonArray("data");
    }

    private static boolean contains(JsonArray messages, String text) {
        for (JsonElement m : messages) {
            if (m.getAsJsonObject().has("content") && text.equals(m.getAsJsonObject().get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Picks the first photo of the gallery and crops it, as a lesson's logo is chosen. */
    private static void pickCroppedPhoto(Activity caller) throws Exception {
        UiRun.dialogItem("从相册选择");
        Activity picker = UiRun.next();
        android.support.v7.widget.RecyclerView photos = (android.support.v7.widget.RecyclerView) picker.findViewById(R.id.rv_list);
        UiRun.click(photos.getChildAt(0));
        Activity crop = UiRun.next();
        UiRun.click(UiRun.withText(crop.getWindow().getDecorView(), "完成"));
        AppRun.idle(1500);
        UiRun.returnTo(picker, crop);
        UiRun.returnTo(caller, picker);
        AppRun.idle(2000);
    }

    @Test
    public void roomListsItsLessonsAndKeepsItsSettings() throws Exception {
        Activity home = openRoomHome();
        assertNotNull(UiRun.withText(lessonRow(home, LIVE_LESSON), "小升初数学冲刺"));
        List<String> shown = UiRun.texts(home);
        assertTrue(shown.toString(), shown.contains("他人创建的") && shown.contains("作文素材积累") && shown.contains("主讲：李老师"));

        UiRun.click(home.findViewById(R.id.tv_room_setting));
        Activity settings = UiRun.next();
        assertNotNull(UiRun.waitFor(settings, "直播间名称"));
        UiRun.click(settings.findViewById(R.id.rl_name));
        Activity name = UiRun.next();
        UiRun.enter(name, "", "保存");
        assertEquals("请输入直播间名称", UiRun.toast());
        UiRun.enter(name, "阳光家长课堂", "保存");
        UiRun.returnTo(settings, name);
        assertNotNull(UiRun.withText(settings.getWindow().getDecorView(), "阳光家长课堂"));

        UiRun.click(settings.findViewById(R.id.rl_desc));
        Activity desc = UiRun.next();
        UiRun.enter(desc, "周三晚七点，家长一起听", "保存");
        UiRun.returnTo(settings, desc);

        JsonObject room = UiRun.backend("/room/detail.json", true).getAsJsonObject("data");
        assertEquals("阳光家长课堂", room.get("name").getAsString());
        assertEquals("周三晚七点，家长一起听", room.get("description").getAsString());
        // A settings screen opened again reads them back.
        UiRun.click(home.findViewById(R.id.tv_room_setting));
        assertNotNull(UiRun.waitFor(UiRun.next(), "周三晚七点，家长一起听"));
    }

    @Test
    public void lessonIsCreatedWithLogoTitleDescriptionTimeAndPassword() throws Exception {
        UiRun.putPhoto("cover.jpg", 0xFF3366CC);
        Activity home = openRoomHome();
        UiRun.click(home.findViewById(R.id.tv_create_lesson));
        Activity create = UiRun.next();

        UiRun.click(create.findViewById(R.id.tv_publish));
        assertEquals("请上传课程封面", UiRun.toast());
        UiRun.click(create.findViewById(R.id.rl_add_logo));
        pickCroppedPhoto(create);
        assertFalse(UiRun.texts(create).contains("点击上传课程封面（16:9）"));

        UiRun.click(create.findViewById(R.id.tv_publish));
        assertEquals("请填写课程标题", UiRun.toast());
        UiRun.click(create.findViewById(R.id.rl_name));
        Activity title = UiRun.next();
        UiRun.enter(title, "", "保存");
        assertEquals("请填写课程标题", UiRun.toast());
        UiRun.enter(title, "三年级阅读课", "保存");
        UiRun.returnTo(create, title);

        UiRun.click(create.findViewById(R.id.tv_publish));
        assertEquals("请填写课程介绍", UiRun.toast());
        UiRun.click(create.findViewById(R.id.rl_desc));
        Activity desc = UiRun.next();
        UiRun.enter(desc, "带孩子读绘本", "保存");
        UiRun.returnTo(create, desc);

        UiRun.click(create.findViewById(R.id.rl_type));
        UiRun.dialogItem("加密直播");
        EditText password = UiRun.field(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        password.setText("abc");
        UiRun.dialogItem("确定");
        assertEquals("密码须为6位字母或数字", UiRun.toast());
        password.setText("abc123");
        UiRun.dialogItem("确定");
        assertTrue(UiRun.texts(create).contains("学员需输入密码才能进入直播"));

        // The user turns the picker's wheels to tomorrow and confirms.
        UiRun.click(create.findViewById(R.id.rl_start_time));
        java.lang.reflect.Field picker = create.getClass().getDeclaredField("timePicker");
        picker.setAccessible(true);
        ((unnamed.DateTimePickerView) picker.get(create)).setDate(new Date(System.currentTimeMillis() + 86400000L));
        UiRun.dialogItem("确定");

        UiRun.click(create.findViewById(R.id.tv_publish));
        Activity introduce = UiRun.next();
        assertTrue(introduce instanceof TXWLLessonIntroduceActivity);
        assertTrue(UiRun.texts(introduce).contains("三年级阅读课"));

        JsonObject created = null;
        for (JsonElement e : UiRun.backend("/lesson/listLessons.json", true, "roomId", "7001", "lessonListType", "0").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("三年级阅读课")) {
                created = e.getAsJsonObject();
            }
        }
        assertEquals("带孩子读绘本", created.get("description").getAsString());
        assertEquals("abc123", created.get("password").getAsString());
        assertTrue(created.get("avatar").getAsString().contains("/storage/file/"));
        assertTrue(created.get("startTime").getAsLong() > System.currentTimeMillis());
    }

    @Test
    public void lessonIsEditedFromItsIntroduction() throws Exception {
        Activity home = openRoomHome();
        UiRun.click(UiRun.withText(lessonRow(home, ENDED_LESSON), "介绍"));
        Activity introduce = UiRun.next();
        UiRun.click(introduce.findViewById(R.id.tv_edit_introduce));
        Activity edit = UiRun.next();
        assertNotNull(UiRun.waitFor(edit, "暑期英语启蒙"));

        UiRun.click(edit.findViewById(R.id.rl_name));
        Activity title = UiRun.next();
        UiRun.enter(title, "暑期英语自然拼读", "保存");
        AppRun.idle(500);
        UiRun.returnTo(edit, title);
        UiRun.click(edit.findViewById(R.id.rl_desc));
        Activity desc = UiRun.next();
        UiRun.enter(desc, "二十六个字母的发音", "保存");
        AppRun.idle(500);
        UiRun.returnTo(edit, desc);
        assertTrue(UiRun.texts(edit).contains("暑期英语自然拼读"));

        JsonObject saved = lesson(ENDED_LESSON).getAsJsonObject("data");
        assertEquals("暑期英语自然拼读", saved.get("name").getAsString());
        assertEquals("二十六个字母的发音", saved.get("description").getAsString());
    }

    @Test
    public void lessonPasswordIsChangedAndItsDescriptionKept() throws Exception {
        UiRun.openMain();
        String description = lesson(ENDED_LESSON).getAsJsonObject("data").get("description").getAsString();
        final boolean[] back = new boolean[1];
        unnamed.TXWLService.getInstance().updateLessonPassword(this, ENDED_LESSON, "xyz789", new unnamed.ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(unnamed.ApiError error, Object tag) {
                back[0] = true;
            }
        });
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return back[0];
            }
        }, 5000);
        JsonObject saved = lesson(ENDED_LESSON).getAsJsonObject("data");
        assertEquals("xyz789", saved.get("password").getAsString());
        assertEquals(description, saved.get("description").getAsString());
    }

    @Test
    public void lessonsAreHiddenShownEndedAndDeletedFromTheirMenu() throws Exception {
        TXMainActivity main = UiRun.openMain();
        long id = UiRun.backend("/lesson/create.json", true, "roomId", "7001", "name", "期末串讲", "description", "重点回顾",
                "url", "", "storageId", "0", "startTime", String.valueOf(System.currentTimeMillis() + 86400000L))
                .getAsJsonObject("data").get("id").getAsLong();
        Activity home = openRoomHome(main);
        UiRun.click(UiRun.withText(lessonRow(home, id), "更多"));
        UiRun.dialogItem("隐藏课程");
        assertEquals("课程已隐藏", UiRun.toast("课程已隐藏"));
        assertEquals(1, lesson(id).getAsJsonObject("data").get("hidden").getAsInt());
        UiRun.click(UiRun.withText(lessonRow(home, id), "更多"));
        UiRun.dialogItem("显示课程");
        assertEquals("课程已显示", UiRun.toast("课程已显示"));

        UiRun.click(UiRun.withText(lessonRow(home, id), "更多"));
        UiRun.dialogItem("结束直播");
        UiRun.dialogItem("确定");
        assertEquals("直播已结束", UiRun.toast("直播已结束"));
        assertEquals(1, lesson(id).getAsJsonObject("data").get("status").getAsInt());

        UiRun.click(UiRun.withText(lessonRow(home, id), "更多"));
        UiRun.dialogItem("删除");
        UiRun.dialogItem("确定");
        assertEquals("删除成功", UiRun.toast("删除成功"));
        assertEquals("课程不存在", lesson(id).get("msg").getAsString());
    }

    @Test
    public void searchFindsLessonsByName() throws Exception {
        Activity home = openRoomHome();
        UiRun.click(UiRun.titleIcon(home, R.drawable.tx_ic_search_blue_u2));
        Activity search = UiRun.next();
        UiRun.field(search.getWindow().getDecorView()).setText("作文");
        AppRun.idle(1500);
        assertNotNull(UiRun.waitFor(search, "作文素材积累"));
        assertNull(UiRun.withText(search.getWindow().getDecorView(), "小升初数学冲刺"));
    }

    @Test
    public void lessonLiveSendsTheLectureAndShowsTheDiscussion() throws Exception {
        Activity home = openRoomHome();
        UiRun.click(lessonRow(home, LIVE_LESSON));
        Activity live = UiRun.next();
        AppRun.idle(1500);
        UiRun.click(live.findViewById(R.id.ll_text));
        ((EditText) live.findViewById(R.id.et_input)).setText("今天讲分数除法");
        UiRun.click(live.findViewById(R.id.tv_send_text));
        AppRun.idle(1000);
        assertTrue(contains(said(LIVE_LESSON, 0), "今天讲分数除法"));

        // A listener writes in the discussion from the lesson's page; the room's socket tells the
        // app, which shows it.
        assertEquals(0, UiRun.backend("/message/send.json", false, "lessonId", String.valueOf(LIVE_LESSON),
                "areaType", "1", "msgType", "0", "openId", "o-3001", "content", "老师讲得真好").get("code").getAsInt());
        assertNotNull(UiRun.waitFor(live, "老师讲得真好"));

        // The lecture is there when the lesson is opened again.
        live.finish();
        UiRun.click(lessonRow(home, LIVE_LESSON));
        assertNotNull(UiRun.waitFor(UiRun.next(), "今天讲分数除法"));
    }

    @Test
    public void discussionMutesAStudent() throws Exception {
        TXMainActivity main = UiRun.openMain();
        UiRun.backend("/message/send.json", false, "lessonId", String.valueOf(LIVE_LESSON), "areaType", "1",
                "msgType", "0", "openId", "o-3002", "content", "可以回放吗");
        Activity home = openRoomHome(main);
        UiRun.click(lessonRow(home, LIVE_LESSON));
        Activity live = UiRun.next();
        UiRun.click(live.findViewById(R.id.tv_discuss));
        Activity discussion = UiRun.next();
        View message = UiRun.row(UiRun.waitFor(discussion, "可以回放吗").getRootView(), "可以回放吗");
        UiRun.click(UiRun.withText(message, "更多"));
        UiRun.popupItem("禁言");
        UiRun.dialogItem("确定");
        AppRun.idle(500);
        assertEquals("已禁言乐乐爸爸", UiRun.toast("已禁言乐乐爸爸"));
        JsonObject refused = UiRun.backend("/message/send.json", false, "lessonId", String.valueOf(LIVE_LESSON),
                "areaType", "1", "msgType", "0", "openId", "o-3002", "content", "我还想说");
        assertEquals("你已被禁言", refused.get("msg").getAsString());
    }

    @Test
    public void blackboardImageIsUploadedAndSentToTheLecture() throws Exception {
        UiRun.putPhoto("board.jpg", 0xFF22AA44);
        Activity home = openRoomHome();
        UiRun.click(lessonRow(home, LIVE_LESSON));
        Activity live = UiRun.next();
        UiRun.click(live.findViewById(R.id.ll_blackboard));
        Activity blackboard = UiRun.next();
        assertNotNull(UiRun.waitFor(blackboard, "上传图片"));
        UiRun.click(blackboard.findViewById(R.id.tv_upload));
        UiRun.dialogItem("从相册选择");
        Activity picker = UiRun.next();
        android.support.v7.widget.RecyclerView photos = (android.support.v7.widget.RecyclerView) picker.findViewById(R.id.rv_list);
        UiRun.click(photos.getChildAt(0).findViewById(R.id.fl_content));
        UiRun.click(UiRun.withText(picker.getWindow().getDecorView(), "确定(1/9)"));
        UiRun.returnTo(blackboard, picker);
        AppRun.idle(3000);
        JsonArray board = UiRun.backend("/blackboard/list.json", true, "lessonId", String.valueOf(LIVE_LESSON)).getAsJsonArray("data");
        assertEquals(1, board.size());
        assertTrue(board.toString(), board.get(0).getAsJsonObject().get("storageId").getAsLong() > 0);

        // The image chosen on the blackboard goes into the lecture.
        UiRun.click(((android.support.v7.widget.RecyclerView) blackboard.findViewById(R.id.rv)).getChildAt(0));
        UiRun.returnTo(live, blackboard);
        AppRun.idle(2000);
        boolean image = false;
        for (JsonElement m : said(LIVE_LESSON, 0)) {
            image |= m.getAsJsonObject().get("msgType").getAsInt() == 1
                    && m.getAsJsonObject().getAsJsonObject("file").get("url").getAsString().equals(board.get(0).getAsJsonObject().get("url").getAsString());
        }
        assertTrue(image);
    }

    @Test
    public void endedLessonIsPlayedBack() throws Exception {
        Activity home = openRoomHome();
        UiRun.click(lessonRow(home, ENDED_LESSON));
        Activity playback = UiRun.next();
        assertNotNull(UiRun.waitFor(playback, "同学们好，今天学习字母组合 sh"));
        assertNotNull(UiRun.waitFor(playback, "老师好"));
    }

    @Test
    public void studentsAreListedAndTurnedIntoClues() throws Exception {
        Activity home = openRoomHome();
        UiRun.click(UiRun.withText(lessonRow(home, LIVE_LESSON), "学员"));
        Activity students = UiRun.next();
        assertNotNull(UiRun.waitFor(students, "乐乐爸爸"));
        assertTrue(UiRun.texts(students).contains("小明妈妈"));

        UiRun.click(UiRun.row(students.getWindow().getDecorView(), "小明妈妈"));
        UiRun.dialogItem("转为线索");
        UiRun.dialogItem("确定");
        AppRun.idle(500);
        assertEquals("已转为线索", UiRun.toast("已转为线索"));
        JsonArray audience = UiRun.backend("/audience/getAudienceByLessonId.json", true, "lessonId", String.valueOf(LIVE_LESSON),
                "type", "1", "lastId", "0", "pageSize", "20").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, audience.size());
        assertEquals(2, audience.get(0).getAsJsonObject().get("type").getAsInt());
    }
}
