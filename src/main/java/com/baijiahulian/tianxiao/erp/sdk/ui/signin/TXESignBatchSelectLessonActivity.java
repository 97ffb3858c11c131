/*
 * Lets the user pick lessons of one course for batch sign-in. The selectedLessons list drives
 * almost everything: each row's view type (1 if selected, 0 if not) and so which
 * SignBatchLessonCell variant it gets, the title count, and whether the right button selects or
 * unselects all. Lessons are loaded on refresh for the courseId from the intent, and after the
 * data is set the list scrolls to the lesson whose id matches newLessonId. Confirm sends the
 * selected lesson ids to TXESignBatchActivity with request code 10001, and an OK result for that
 * code closes this screen.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CourseFinishEvent;
import unnamed.CourseRegistered;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignBatchLessonCell;
import unnamed.ToastHelper;

/**
 * 选择要签到的课节
 */
public class TXESignBatchSelectLessonActivity extends BaseListActivity3<TXECourseLessonModel> implements View.OnClickListener {

    private static final String TAG = TXESignBatchSelectLessonActivity.class.getSimpleName();

    private TextView confirmView;
    /**
     * Holds lesson model objects. Membership is checked with contains and remove, so the model's
     * equals decides which items match.
     */
    private List<TXECourseLessonModel> selectedLessons;

    /**
     * This is 0 when the launching intent has no "course_id" extra.
     */
    private long courseId;

    private CourseRegistered lessonService;

    public TXESignBatchSelectLessonActivity() {
        lessonService = ServiceFactory.getInstance().getCourseRepository();
    }

    @Override
    protected void initData() {
        super.initData();
        courseId = getIntent().getLongExtra("course_id", 0);
        selectedLessons = new ArrayList<>();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_sign_batch_select_lesson);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActions();
        initViews();
    }

    private void setupActions() {
        setCenterTitle(getString(R.string.txe_sign_batch_sign));
        // Starts as "select all", which matches what updateSelectButton shows while nothing is
        // selected.
        setRightText(R.string.tx_select_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLessons.clear();
                // Replaces any earlier picks with the whole loaded list. refreshAll then rebinds
                // every row so each view type is worked out again.
                selectedLessons.addAll(adapter.getAllData());
                adapter.refreshAll();
                updateSelectButton();
            }
        });
        setLeftText(getString(R.string.tx_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        confirmView = (TextView) findViewById(R.id.txe_activity_sign_batch_select_lesson_tv_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public int getItemViewType(@Nullable TXECourseLessonModel item) {
        // The int from isSelected serves directly as the view type, and onCreateCell maps type 1
        // to the selected cell variant.
        return isSelected(item);
    }

    private void updateSelectButton() {
        // "Select all" is shown when the list is empty or when fewer lessons are selected than are
        // loaded. Example: with 5 lessons and 5 selected the button becomes "unselect all"; with 0
        // lessons it stays "select all". Each new listener calls this method again so the button
        // flips after use.
        if (0 == adapter.getAllData().size() || selectedLessons.size() < adapter.getAllData().size()) {
            setRightText(R.string.tx_select_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLessons.clear();
                    selectedLessons.addAll(adapter.getAllData());
                    adapter.refreshAll();
                    updateSelectButton();
                }
            });
        } else {
            setRightText(R.string.tx_unselect_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLessons.clear();
                    adapter.refreshAll();
                    updateSelectButton();
                }
            });
        }
        // With no selection the plain title returns; otherwise the count goes into the format
        // string, for example 3 selected lessons gives a title built from 3.
        if (0 == selectedLessons.size()) {
            setCenterTitle(getString(R.string.txe_sign_batch_sign));
        } else {
            setCenterTitle(getString(R.string.txe_sign_batch_select_count, selectedLessons.size()));
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_batch_select_lesson_lv;
    }

    @Override
    public void onItemClick(TXECourseLessonModel data, final View v) {
        toggleSelection(data, v);
    }

    @Override
    public void onRefresh() {
        loadLessons();
    }

    public int isSelected(@Nullable TXECourseLessonModel item) {
        // Returns an int rather than a boolean because the result is used as the row's view type.
        return selectedLessons.contains(item) ? 1 : 0;
    }

    @Override
    public Cell<TXECourseLessonModel> onCreateCell(int type) {
        if (1 == type) {
            return new SignBatchLessonCell(true);
        } else {
            return new SignBatchLessonCell(false);
        }
    }

    /**
     * A null item is ignored. After the toggle the button and title are updated, and the row is
     * rebound so it gets its new view type.
     */
    public void toggleSelection(TXECourseLessonModel item, View v) {
        if (null == item) {
            return;
        }
        if (selectedLessons.contains(item)) {
            selectedLessons.remove(item);
        } else {
            selectedLessons.add(item);
        }
        updateSelectButton();
        adapter.refreshItem(item);
    }

    private void loadLessons() {
        /**
         * 加载课节列表
         */
        lessonService.loadLessonList(this, courseId, new ServiceDataHelper.ModelCallback<TXCourseLessonListModel>() {
            @Override
            public void onModelResult(ApiError error, TXCourseLessonListModel model, Object userData) {
                // The result is dropped if the activity is no longer active, so views are not
                // touched.
                if (!isActive()) {
                    return;
                }
                if (0 == error.code) {
                    final int targetIndex;
                    // A linear search for the position whose lessonId equals newLessonId. The
                    // index stays -1 when nothing matches or the list is null or empty.
                    if (null != model.list && model.list.size() > 0) {
                        int tmp = -1;
                        for (int i = 0; i < model.list.size(); i++) {
                            if (model.list.get(i).lessonId == model.newLessonId) {
                                tmp = i;
                                break;
                            }
                        }
                        targetIndex = tmp;
                    } else {
                        targetIndex = -1;
                    }
                    adapter.setAllData(model.list);
                    // The scroll is posted so it runs after the adapter has taken the new data. An
                    // index of 0 or below, or one past the end, does nothing.
                    adapter.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == adapter.getAllData()
                                    || targetIndex <= 0
                                    || targetIndex >= adapter.getAllData().size()) {
                                return;
                            }
                            scrollToPosition(targetIndex);
                        }
                    });
                } else {
                    adapter.showErrorView(TXESignBatchSelectLessonActivity.this, error.code, error.msg);
                }
            }
        }, null);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txe_activity_sign_batch_select_lesson_tv_confirm) {
            // An empty selection shows a hint toast and goes no further.
            if (null == selectedLessons || 0 == selectedLessons.size()) {
                ToastHelper.showText(TXESignBatchSelectLessonActivity.this, getString(R.string.txe_sign_batch_select_hint));
                return;
            }
            // Ids are copied in the order the lessons were selected.
            long[] lessonIds = new long[selectedLessons.size()];
            for (int i = 0; i < selectedLessons.size(); i++) {
                lessonIds[i] = selectedLessons.get(i).lessonId;
            }
            // Request code 10001 is the one onActivityResult checks before finishing.
            TXESignBatchActivity.start(this, courseId, lessonIds, 10001);
        }
    }

    private void scrollToPosition(int targetIndex) {
        if (targetIndex > 0) {
            adapter.scrollToItem(targetIndex);
        }
    }

    @Override
    public void onLoadMore(TXECourseLessonModel item) {
        onLessonSelected(item);
    }

    public void onLessonSelected(TXECourseLessonModel lesson) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only when the batch sign-in screen started with 10001 returns
        // RESULT_OK.
        if (RESULT_OK == resultCode && 10001 == requestCode) {
            finish();
        }
    }

    public static void launch(Context context, long courseId) {
        Intent intent = new Intent(context, TXESignBatchSelectLessonActivity.class);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    public void onEventMainThread(CourseFinishEvent event) {
        // Events for other courses are ignored; a matching course reloads the lesson list.
        if (event.courseId == courseId) {
            onRefresh();
        }
    }
}
