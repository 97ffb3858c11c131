package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXEAddAndEditClassroomActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXEClassroomDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXEClassroomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXESearchClassroomListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.baijiahulian.tianxiao.ScheduleRun.assertShows;
import static com.baijiahulian.tianxiao.ScheduleRun.next;
import static com.baijiahulian.tianxiao.ScheduleRun.tap;
import static com.baijiahulian.tianxiao.ScheduleRun.titleAction;
import static com.baijiahulian.tianxiao.ScheduleRun.toast;
import static com.baijiahulian.tianxiao.ScheduleRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The work page's 教室 shortcut: the classroom list from the backend stand-in, adding a room (an
 * empty name gives the form's message), its detail and editing it, and the search.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class ClassroomTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    @Test
    public void listAddDetailAndEdit() throws Exception {
        TXMainActivity main = ScheduleRun.openMain();
        main.findViewById(R.id.ll_classroom).performClick();
        TXEClassroomListActivity list = next(TXEClassroomListActivity.class);
        assertShows(list, "一号教室", "二号教室", "容量：30人");

        titleAction(list, 0).performClick();
        TXEAddAndEditClassroomActivity add = next(TXEAddAndEditClassroomActivity.class);
        assertShows(add, "添加教室", "请输入教室名称");
        tap(add, "完成");
        assertEquals("请输入教室名称", toast());
        assertFalse(add.isFinishing());
        type(add, R.id.txe_classroom_edit_name_et, "多媒体教室");
        tap(add, "完成");
        assertEquals("请输入教室容量", toast());
        type(add, R.id.txe_classroom_edit_capacity_et, "40");
        tap(add, "完成");
        AppRun.idle(1000);
        assertTrue(add.isFinishing());
        assertShows(list, "多媒体教室", "容量：40人");

        tap(list, "二号教室");
        TXEClassroomDetailActivity detail = next(TXEClassroomDetailActivity.class);
        assertShows(detail, "教室详情", "二号教室", "20", "查看课表");
        titleAction(detail, 0).performClick();
        // The menu's 编辑教室 opens the form with the room's values.
        ScheduleRun.tapPopup("编辑教室");
        TXEAddAndEditClassroomActivity edit = next(TXEAddAndEditClassroomActivity.class);
        assertShows(edit, "编辑教室", "二号教室");
        type(edit, R.id.txe_classroom_edit_name_et, "二号琴房");
        // The screen leaves the front and comes back: the name typed stays.
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(edit);
        in.callActivityOnStop(edit);
        in.callActivityOnRestart(edit);
        in.callActivityOnStart(edit);
        in.callActivityOnResume(edit);
        tap(edit, "完成");
        AppRun.idle(1000);
        assertTrue(edit.isFinishing());
        assertShows(list, "二号琴房");
    }

    @Test
    public void searchFindsRoomsByName() throws Exception {
        TXMainActivity main = ScheduleRun.openMain();
        main.findViewById(R.id.ll_classroom).performClick();
        TXEClassroomListActivity list = next(TXEClassroomListActivity.class);
        tap(list, "搜索教室");
        TXESearchClassroomListActivity search = next(TXESearchClassroomListActivity.class);
        ScheduleRun.search(search, "一号");
        assertShows(search, "一号教室");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(search)).contains("二号教室"));
    }
}
