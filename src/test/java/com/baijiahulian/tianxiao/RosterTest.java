package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXMainListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The roster: the work page's 学员 shortcut lists the students from the backend stand-in, grouped
 * by initial, with their remaining tuition.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RosterTest {

    @Test
    public void studentShortcutListsTheStudents() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        main.findViewById(R.id.ll_students).performClick();
        TXMainListActivity list = CrmScreens.next(TXMainListActivity.class);
        CrmScreens.waitForTexts(list, "hint:搜索学员", "状态", "班级", "筛选", "L", "李小红", "剩余学费：￥1600.00", "Z", "张小明");
    }
}
