package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;

/**
 * Student searches of the ERP screens, found through ServiceLocator; the request is the
 * organisation's student list (StudentRosterRepository2).
 */
public class StudentService {

    public static final String SERVICE = "unnamed.StudentService";
    public static final String SERVICE_KEY = SERVICE;

    /**
     * One page of the organisation's students matching the keyword, for the course.
     */
    public RequestHandle loadStudents(Object tag, String keyword, int page, long courseId,
                                      ServiceDataHelper.ModelCallback<TXOrgStudentListModel> callback, Object extra) {
        return ServiceFactory.getInstance().getStudentRosterRepository()
                .getOrgStudentList(tag, keyword, page, courseId, callback, extra);
    }
}
