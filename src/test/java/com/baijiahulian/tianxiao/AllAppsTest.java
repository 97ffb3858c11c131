package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.activity.TXWelcomeActivity;
import com.baijiahulian.tianxiao.activity.work.TXMainAllAppActivity;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import unnamed.WorkFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-apps screen as the work page opens it: it lists all apps and the user's apps from the
 * backend stand-in, an app added in edit mode is kept (the work page, the screen reopened and the
 * next start show it), and "my apps" holds only the apps the account is permitted.
 * <p>
 * The app keeps the apps it has loaded in memory for as long as the process (here the JVM) lives,
 * so the listing runs before the edit.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AllAppsTest {

    private static final List<String> MINE = Arrays.asList("待办事项", "课程", "课表", "签到", "报名", "营销活动");

    private TXMainActivity main;
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    @Test
    public void allAppsAndMyAppsAreListed() throws Exception {
        openMain("13800138000", "tx123456");
        TXMainAllAppActivity screen = openAllApps();
        assertTrue(viewWithText(screen.getWindow().getDecorView(), "全部应用") != null);
        assertTrue(viewWithText(screen.getWindow().getDecorView(), "招生管理") != null);
        assertEquals(MINE, names(screen, true));
        assertEquals(Arrays.asList("待办事项", "排课", "课程", "课表", "签到", "报名", "财务", "点评",
                "微信公众号", "群发短信", "文章", "群发微信", "机构微官网", "营销活动", "微直播"), names(screen, false));
    }

    @Test
    public void editedMyAppsAreKept() throws Exception {
        openMain("13800138000", "tx123456");
        TXMainAllAppActivity screen = openAllApps();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv);
        View mine = list.findViewHolderForAdapterPosition(1).itemView;
        int decorations = list.getItemDecorationCount();
        viewWithText(screen.getWindow().getDecorView(), "管理").performClick();
        // A long press while already editing: leaving edit mode keeps no edit decoration.
        mine.performLongClick();
        cell(screen, "排课").findViewById(R.id.view_drag).performClick();
        viewWithText(screen.getWindow().getDecorView(), "完成").performClick();
        assertEquals(decorations, list.getItemDecorationCount());
        viewWithText(screen.getWindow().getDecorView(), "< 返回").performClick();
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(workShows("排课"));
        assertTrue(names(openAllApps(), true).contains("排课"));

        openMain(null, null);
        assertTrue(workShows("排课"));
    }

    @Test
    public void myAppsHoldOnlyPermittedApps() throws Exception {
        // The teacher lacks 106 (报名) and 114 (营销活动), which the stand-in lists among her apps.
        openMain("13900139000", "teacher01");
        assertEquals(Arrays.asList("待办事项", "课程", "课表", "签到"), names(openAllApps(), true));
    }

    /** From the splash: logs in when a mobile is given, then opens the main screen on the work tab. */
    private void openMain(String mobile, String password) throws Exception {
        Intent next;
        if (mobile != null) {
            next = AppRun.logIn(mobile, password);
        } else {
            AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), TXWelcomeActivity.class));
            next = AppRun.nextStarted(10000);
        }
        main = AppRun.launch(next);
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return workApps().size() > 1;
            }
        }, 10000);
    }

    /** Clicks the work page's all-apps cell and opens the screen it asks for. */
    private TXMainAllAppActivity openAllApps() throws Exception {
        workCell(TXMainWorkAppModel.GROUP_ALL).performClick();
        opened = AppRun.nextStarted(2000);
        TXMainAllAppActivity screen = AppRun.launch(opened);
        // Lets the list lay out its cells.
        AppRun.idle(300);
        return screen;
    }

    private RecyclerView workList() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    /** A cell of the work page's app grid. */
    private View workCell(int groupId) {
        for (View cell : workCells()) {
            if (((TXMainWorkAppModel) cell.getTag()).groupId == groupId) {
                return cell;
            }
        }
        return null;
    }

    private List<View> workCells() {
        RecyclerView list = workList();
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof TXMainWorkAppModel) {
                cells.add(list.getChildAt(i));
            }
        }
        return cells;
    }

    /** Whether the work page's grid shows the app, once it has laid out again. */
    private boolean workShows(final String name) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return workApps().contains(name);
            }
        }, 2000);
    }

    private List<String> workApps() {
        List<String> names = new ArrayList<>();
        for (View cell : workCells()) {
            names.add(((TXMainWorkAppModel) cell.getTag()).name);
        }
        return names;
    }

    /**
     * Names of the app cells on the all-apps screen, the mine section's or the others', scrolling
     * the list from its top down as the user does.
     */
    private static List<String> names(Activity screen, boolean mine) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv);
        Map<Integer, String> names = new TreeMap<>();
        list.scrollBy(0, -100000);
        for (int page = 0; page < 20; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.getTag() instanceof TXMainWorkAppModel
                        && (list.getChildViewHolder(child).getItemViewType() == 11) == mine) {
                    names.put(list.getChildAdapterPosition(child), ((TextView) child.findViewById(R.id.tv_name)).getText().toString());
                }
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        return new ArrayList<>(names.values());
    }

    /** An app cell outside the mine section, scrolled into view. */
    private static View cell(Activity screen, String name) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv);
        for (int page = 0; page < 20; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (list.getChildViewHolder(child).getItemViewType() != 11 && child.getTag() instanceof TXMainWorkAppModel
                        && name.equals(((TXMainWorkAppModel) child.getTag()).name)) {
                    return child;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        return null;
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
