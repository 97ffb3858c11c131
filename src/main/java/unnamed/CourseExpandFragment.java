/*
 * Shows the lessons of one timetable slot in a two-column grid over the course table, and removes
 * itself when the user taps its background. newInstance puts the event array into the fragment
 * arguments. onActivityCreated reads the array back, builds the list, and writes a title with the
 * date, the lesson count and an hour range taken from the earliest start. Each EventCell casts its
 * event to the lesson model, shows time, course, lesson, teacher and room, and opens the lesson
 * screen on click. The views are looked up through getView(), so onCreateView must have inflated
 * the layout first.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTableItemModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXUpsertCourseLessonActivity;
import com.baijiahulian.tianxiao.erp.sdk.uikit.weekview.WeekViewEvent;

import java.util.Arrays;
import java.util.Calendar;

public class CourseExpandFragment extends BaseFragment {
    public static final String TAG = CourseExpandFragment.class.getSimpleName();
    /**
     * Set only in onActivityCreated from the arguments; stays null when the arguments are missing
     * or hold an empty array.
     */
    private WeekViewEvent[] events;

    private TextView titleView;
    private RecyclerView recyclerView;
    private EventListAdapter adapter;

    public static CourseExpandFragment newInstance(WeekViewEvent[] events) {
        CourseExpandFragment fragment = new CourseExpandFragment();
        Bundle bundle = new Bundle();
        // This key must match the one onActivityCreated reads, or the fragment shows nothing.
        bundle.putSerializable("data.in.model.week.event", events);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_fragment_courses_expand, container, false);
        // A tap on the root view removes this fragment; commitAllowingStateLoss lets the removal
        // run even after the activity has saved its state.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(CourseExpandFragment.this).commitAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("data.in.model.week.event") != null) {
            Object[] data = (Object[]) bundle.getSerializable("data.in.model.week.event");
            // With no data the title stays unset and no adapter is attached.
            if (data == null || data.length == 0) {
                return;
            }
            // Arrays.copyOf builds a typed WeekViewEvent[] from the Object[]; it throws
            // ArrayStoreException if any element is not a WeekViewEvent.
            events = Arrays.copyOf(data, data.length, WeekViewEvent[].class);
            if (events != null && events.length > 0) {
                titleView = (TextView) getView().findViewById(R.id.fragment_course_expand_title_tv);
                recyclerView = (RecyclerView) getView().findViewById(R.id.fragment_course_expand_rv);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                adapter = new EventListAdapter();
                recyclerView.setAdapter(adapter);
                // Keeps the earliest start across all events; e.g. 9:00–10:00 and 8:30–9:45 give a
                // start of 8:30.
                Calendar startCalendar = events[0].getStartTime();
                Calendar endCalendar = events[0].getEndTime();
                for (int i = 1; i < events.length; i++) {
                    if (events[i].getStartTime().getTime().getTime() < startCalendar.getTime().getTime()) {
                        startCalendar = events[i].getStartTime();
                    }
                    if (events[i].getEndTime().getTime().getTime() > endCalendar.getTime().getTime()) {
                        endCalendar = events[i].getEndTime();
                    }
                }

                // The hour range is the earliest start hour and that hour plus one, e.g. an 8:30
                // start gives 8 and 9; the count is the number of events passed in.
                titleView.setText(getString(R.string.txe_course_table_time_lessons,
                        new DateValue(startCalendar.getTimeInMillis()).format(),
                        events.length,
                        startCalendar.get(Calendar.HOUR_OF_DAY),
                        startCalendar.get(Calendar.HOUR_OF_DAY) + 1));
                adapter.addAll(events);
            }
        }

    }

    /**
     * Every row uses the same cell type, whatever its position.
     */
    class EventListAdapter extends BaseListDataAdapter<WeekViewEvent> {

        @Override
        protected BaseListCell<WeekViewEvent> createCell(int position) {
            return new EventCell();
        }
    }

    /**
     * Implemented raw, so setData receives an Object and casts it; initialChildViews must run
     * before setData because bind writes into the views it looks up.
     */
    class EventCell implements BaseListCell {

        private View containerView;
        private TextView timeView;
        private TextView courseView;
        private TextView lessonView;
        private TextView teacherView;
        private TextView roomView;

        @Override
        public void setData(Object obj, int dataChangedTime) {
            bind((WeekViewEvent) obj, dataChangedTime);
        }

        public void bind(@Nullable WeekViewEvent event, int dataChangedTime) {
            if (event == null) {
                return;
            }
            // Assumes every event is a TXCourseTableItemModel; any other WeekViewEvent subclass
            // throws ClassCastException here.
            final TXCourseTableItemModel model = (TXCourseTableItemModel) event;
            // Formatted from the start and end hour and minute, e.g. 9, 0, 10, 30 for a 9:00–10:30
            // lesson.
            timeView.setText(getString(R.string.txe_course_table_time_period,
                    model.getStartTime().get(Calendar.HOUR_OF_DAY),
                    model.getStartTime().get(Calendar.MINUTE),
                    model.getEndTime().get(Calendar.HOUR_OF_DAY),
                    model.getEndTime().get(Calendar.MINUTE)));
            courseView.setText(model.getName());
            containerView.setBackgroundColor(model.getColor());
            lessonView.setText(getString(R.string.txe_course_table_lesson,
                    model.getIndex(), model.getLessonName()));
            // Visibility is set in both branches, so a reused cell never keeps the teacher row of
            // an earlier lesson; a null or empty name hides the row.
            if (!TextUtils.isEmpty(model.getTeacherName())) {
                teacherView.setText(model.getTeacherName());
                teacherView.setVisibility(View.VISIBLE);
            } else {
                teacherView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getRoomName())) {
                roomView.setText(model.getRoomName());
                roomView.setVisibility(View.VISIBLE);
            } else {
                roomView.setVisibility(View.GONE);
            }

            // The listener is rebuilt on each bind so it captures the model now shown, not one
            // bound earlier.
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXUpsertCourseLessonActivity.launchLesson(getContext(), model.getCourseId(), model.getCourseName(), model.getLessonId());
                }
            });
        }

        @Override
        public int getCellResource() {
            return R.layout.tx_item_course_expand;
        }

        @Override
        public void initialChildViews(View view) {
            // Each id must exist in the layout returned by getCellResource; a missing id leaves
            // the field null and bind then fails.
            containerView = view.findViewById(R.id.item_course_expand_container_ll);
            timeView = (TextView) view.findViewById(R.id.item_course_expand_time_tv);
            courseView = (TextView) view.findViewById(R.id.item_course_expand_course_tv);
            lessonView = (TextView) view.findViewById(R.id.item_course_expand_lesson_tv);
            teacherView = (TextView) view.findViewById(R.id.item_course_expand_teacher_tv);
            roomView = (TextView) view.findViewById(R.id.item_course_expand_room_tv);
        }
    }
}
