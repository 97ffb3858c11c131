package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;

/**
 * Teachers of the org, each marked when the course (courseId above 0) has them.
 */
public class TeacherService extends TXDataService {

    public static final String SERVICE_KEY = "erp.service.teacher";

    private final TeacherApi api;

    public TeacherService() {
        api = new TeacherApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * page is not sent; the whole list comes back.
     */
    public RequestHandle getTeacherList(Object tag, long courseId, int page, final TXDataService.ModelCallback<TXOrgTeacherListModel> callback, final Object extra) {
        return api.listTeachersWithCourse(tag, null, courseId, 0L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXOrgTeacherListModel.class, callback, extra);
            }
        });
    }
}
