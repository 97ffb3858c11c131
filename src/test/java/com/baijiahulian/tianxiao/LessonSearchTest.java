package com.baijiahulian.tianxiao;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dralania.org.sdk.activity.SearchLessonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * The org's lesson search: the lessons found for the words typed, from this month on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h800dp")
public class LessonSearchTest {

    /**
     * Dragged upward with the last lesson in full view, the lessons found for the next month are
     * added below (the stand-in answers every month alike).
     */
    @Test
    public void draggingUpAtTheEndAddsTheNextMonth() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        AppRun.awaitStartUp();
        UiRun.backend("/lesson/saveLesson.json", false, "subject", "夜读课", "lessonDate", "2024-05-06",
                "time", "19:00-20:00", "teacher_name", "王老师", "courseType", "1");
        final SearchLessonActivity search = AppRun.launch(SearchLessonActivity.createIntent(RuntimeEnvironment.getApplication()));
        ((EditText) search.findViewById(com.dralania.org.sdk.R.id.lesson_search_et)).setText("夜读课");
        search.findViewById(com.dralania.org.sdk.R.id.lesson_search_tv).performClick();
        assertTrue(AppRun.runUntil(shown(search, 1), 5000));

        long down = SystemClock.uptimeMillis();
        search.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 700, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(AppRun.runUntil(shown(search, 2), 5000));
    }

    private static Callable<Boolean> shown(final SearchLessonActivity search, final int times) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(UiRun.texts(search.findViewById(com.dralania.org.sdk.R.id.lesson_search_abs_list)), "夜读课") == times;
            }
        };
    }
}
