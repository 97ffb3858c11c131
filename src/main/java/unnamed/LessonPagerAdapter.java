/*
 * Supplies one page per course lesson to a ViewPager, each page a freshly inflated card with
 * times, course tag, course, teacher, room, lesson index, date and optionally the student's
 * sign-in state. setLessons replaces the list and notifies the pager; instantiateItem inflates and
 * adds the page view and returns that same view as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes the object as a View.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.List;

public class LessonPagerAdapter extends PagerAdapter {

    private List<TXECourseLessonModel> lessons;
    /**
     * Set only by the constructor; false hides the sign-in state on every page.
     */
    private boolean showSignStatus = true;

    /**
     * 构造方法
     */
    public LessonPagerAdapter(boolean showSignStatus) {
        this.showSignStatus = showSignStatus;
    }

    /**
     * Stores the given list reference as is, then notifies the pager so it rebuilds its pages.
     */
    public void setLessons(List<TXECourseLessonModel> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.txe_cell_comment_lesson, container, false);

        TextView startTimeText = (TextView) view.findViewById(R.id.tv_time_start);
        TextView endTimeText = (TextView) view.findViewById(R.id.tv_time_end);
        TextView tagText = (TextView) view.findViewById(R.id.tv_tag);
        TextView courseText = (TextView) view.findViewById(R.id.tv_course_name);
        TextView teacherText = (TextView) view.findViewById(R.id.tv_teacher);
        TextView roomText = (TextView) view.findViewById(R.id.tv_room);
        TextView classText = (TextView) view.findViewById(R.id.tv_lesson_number);
        TextView dateText = (TextView) view.findViewById(R.id.tv_date);
        TextView stateText = (TextView) view.findViewById(R.id.tv_sign_state);

        // lessonStartTime and lessonEndTime are formatted without null checks, so each lesson
        // needs both.
        TXECourseLessonModel model = lessons.get(position);
        startTimeText.setText(model.lessonStartTime.toTimeString());
        endTimeText.setText(model.lessonEndTime.toTimeString());
        // Only group courses and one-on-one courses set the tag; any other type leaves the tag as
        // the layout defines it.
        if (model.courseType == TXErpModelConst.OrgCourseType.COURSE) {
            tagText.setText(container.getContext().getString(R.string.tx_course_type_tag_multitude));
            tagText.setTextColor(container.getResources().getColor(R.color.TX_CO_BLUEMAJ));
            tagText.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
        } else if (model.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            tagText.setText(container.getResources().getString(R.string.tx_course_type_tag_1v1));
            tagText.setTextColor(container.getResources().getColor(R.color.TX_CO_ORANGE));
            tagText.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
        }
        courseText.setText(model.courseName);
        teacherText.setText(model.teacherName);
        roomText.setText(model.roomName);
        classText.setText(container.getResources().getString(R.string.txe_comment_lesson_index, model.index));
        dateText.setText(model.lessonStartTime.toDateString());

        if (showSignStatus) {
            stateText.setVisibility(View.VISIBLE);
            // Four sign states get their own text and color; any other state leaves the text as
            // inflated while still visible.
            if (model.studentSignStatus == TXErpModelConst.StudentSignStatus.NOT_SING) {
                stateText.setText(container.getResources().getString(R.string.txe_sign_not_sign));
                stateText.setTextColor(container.getResources().getColor(R.color.TX_CO_ORANGE));
            } else if (model.studentSignStatus == TXErpModelConst.StudentSignStatus.ATTENDANCE) {
                stateText.setText(container.getResources().getString(R.string.txe_sign_attendance));
                stateText.setTextColor(container.getResources().getColor(R.color.TX_CO_BLUEMAJ));
            } else if (model.studentSignStatus == TXErpModelConst.StudentSignStatus.LEAVE) {
                stateText.setText(container.getResources().getString(R.string.txe_sign_leave));
                stateText.setTextColor(container.getResources().getColor(R.color.TX_CO_RED));
            } else if (model.studentSignStatus == TXErpModelConst.StudentSignStatus.MISS) {
                stateText.setText(container.getResources().getString(R.string.txe_sign_miss));
                stateText.setTextColor(container.getResources().getColor(R.color.TX_CO_ORANGE));
            }
        } else {
            stateText.setVisibility(View.GONE);
        }

        // The view is added before being returned, because the pager expects the adapter to attach
        // it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
