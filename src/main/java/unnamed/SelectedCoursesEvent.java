package unnamed;

import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

import java.util.List;

/**
 * Posted on EventUtils with the courses picked for an enrolment.
 */
public class SelectedCoursesEvent {
    public List<OrgEnrollTableModel.EnrollCourseModel> courses;

    public SelectedCoursesEvent(List<OrgEnrollTableModel.EnrollCourseModel> courses) {
        this.courses = courses;
    }
}
