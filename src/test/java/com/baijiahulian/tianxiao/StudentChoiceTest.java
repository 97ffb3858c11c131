package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing students: the receivers of a group message (students bound to WeChat, and classes), and
 * the cash roster list with its search, against the backend stand-in. Both are opened the way the
 * other parts' screens open them: the group message's receiver choice through the bus's
 * openChooseReceivers (crm's TXCGroupMessageChoiceActivity), the roster through
 * StudentListLauncher (org's enrolment page).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h800dp")
public class StudentChoiceTest {

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void receiversOfAGroupMessageAreStudentsBoundToWeChatAndClasses() throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain();
        unnamed.Dispatcher.getBus().openChooseReceivers(main, null, null, 1);
        Activity choice = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(choice, "选择接收人", "学生列表", "班级列表", "刘一一", "陈小红", "未绑定微信", "确定"));
        ErpEnrollRun.tap(choice, "陈小红");
        ErpEnrollRun.tap(choice, "刘一一");
        assertTrue(ErpEnrollRun.shows(choice, "已选1人"));
        ErpEnrollRun.tap(choice, "班级列表");
        ErpEnrollRun.tap(choice, "小学奥数提高班");
        assertTrue(ErpEnrollRun.shows(choice, "已选1班"));

        ErpEnrollRun.tap(choice, "确定");
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals("刘一一,小学奥数提高班,", result.getStringExtra("choiceNameResult"));
        assertEquals("[5101]", ((Map<?, ?>) result.getSerializableExtra("studentMap")).keySet().toString());
    }

    @Test
    public void cashRosterListAndItsSearch() throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain();
        unnamed.StudentListLauncher.start(main);
        Activity roster = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(roster, "选择学员", "李小红", "13700000002", "张小明", "确定"));
        ErpEnrollRun.tap(roster, "确定");
        assertEquals("请至少选择一名学员", ErpEnrollRun.lastToast());

        // The search keeps the student already chosen here, and a new keyword drops its own pick.
        ErpEnrollRun.tap(roster, "张小明");
        ErpEnrollRun.tapMenuIcon(roster, 0);
        Activity search = ErpEnrollRun.follow();
        EditText box = editText(search.getWindow().getDecorView());
        assertEquals("搜索学员姓名或手机号", box.getHint().toString());
        box.setText("小");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ErpEnrollRun.shows(search, "李小红", "张小明"));
        ErpEnrollRun.tap(search, "李小红");
        box.setText("张");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ErpEnrollRun.shows(search, "张小明", "13700000001"));
        ErpEnrollRun.tap(search, "张小明");
        ErpEnrollRun.tap(search, "确定");
        assertTrue(search.isFinishing());

        ErpEnrollRun.returnTo(search, roster);
        ErpEnrollRun.tap(roster, "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(roster).getResultCode());
        assertEquals("张小明", shadowOf(roster).getResultIntent().getStringExtra("student_name"));
        assertEquals(7002L, shadowOf(roster).getResultIntent().getLongExtra("student_id", 0));
    }
}
