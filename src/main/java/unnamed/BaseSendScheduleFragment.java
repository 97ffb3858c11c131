/*
 * Base for fragments that list a course's schedules for sending. It reads the course id and name
 * from its arguments, inflates a fixed list layout and builds one CourseSendScheduleCell per row,
 * with itself as the send listener. A refresh goes to the subclass's loadSchedules. A load-more
 * request goes to onScheduleItemReady and a send tap goes to onScheduleIdChanged; both hooks do
 * nothing unless a subclass overrides them.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSendScheduleModel;

public abstract class BaseSendScheduleFragment extends BaseListFragment3 implements CourseSendScheduleCell.OnSendClickListener {

    protected CourseRegistered apiService=ServiceFactory.getInstance().getCourseRepository();
    protected ScheduleSendRepository scheduleApi =ServiceFactory.getInstance().getScheduleSendRepository();

    protected long courseId;
    protected String courseName;


    @Override
    public void onLoadMore(Object model) {
        onScheduleItemReady((TXCourseSendScheduleModel) model);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments to be set; a missing "course_id" leaves courseId at 0.
        Bundle b = getArguments();
        courseId = b.getLong("course_id", 0);
        courseName = b.getString("course_name");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_fragment_cs_send_single_schedule_list, container, false);
        return view;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_fragment_cs_send_single_schedule_list;
    }


    public void onScheduleItemReady(TXCourseSendScheduleModel model) {
    }

    protected abstract void loadSchedules();

    @Override
    public void onRefresh() {
        loadSchedules();
    }

    @Override
    public Cell<TXCourseSendScheduleModel> onCreateCell(int viewType) {
        // Passing this as the listener routes each row's send tap to onSendClick.
        return new CourseSendScheduleCell(getContext(), this);
    }

    protected void onScheduleIdChanged(long id) {}

    /**
     * 发送课表回调
     */
    @Override
    public void onSendClick(long scheduleId) {
        onScheduleIdChanged(scheduleId);
    }
}
