package unnamed;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.EnrollDealWithActivity;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;
import com.dralania.org.sdk.views.CoursePreferentialView;

import java.util.List;

/**
 * 报名表单里一门课程的优惠变化：删除课程时从已选列表移除并重画，价格变化时重算总费用
 */
public class CoursePreferentialListener implements CoursePreferentialView.PreferentialListener {

    private final EnrollDealWithActivity activity;
    private final CoursePreferentialView courseView;
    private final List<OrgEnrollTableModel.EnrollCourseModel> models;

    public CoursePreferentialListener(EnrollDealWithActivity activity, CoursePreferentialView courseView,
                                      List<OrgEnrollTableModel.EnrollCourseModel> models) {
        this.activity = activity;
        this.courseView = courseView;
        this.models = models;
    }

    @Override
    public void onDelete(OrgEnrollTableModel.EnrollCourseModel courseModel) {
        models.remove(courseModel);
        activity.selectedCourseLayout.removeView(courseView);
        if (models.isEmpty()) {
            activity.renderCourses(activity.selectedCourseLayout, models);
        }
    }

    @Override
    public void onChanged() {
        double allFee = 0;
        for (OrgEnrollTableModel.EnrollCourseModel model : models) {
            allFee += model.tempPayPrice;
        }
        activity.allFeeView.setText(String.format(activity.getString(R.string.order_list_money), allFee));
    }
}
