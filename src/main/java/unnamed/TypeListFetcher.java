/*
 * Loads paged teacher, activity and course type lists through ListApi. Each method forwards the
 * request tag, page and page size. It then parses the response into its model class with
 * parseAndDispatch and passes callbackTag back with the result.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;

public class TypeListFetcher extends ServiceDataHelper {
    /**
     * Built once per fetcher from the application context, not from a screen's context.
     */
    private ListApi typeService = new ListApi(AppContextHolder.getInstance().getAppContext());

    public static final String TAG7  = TypeListFetcher.class.getSimpleName();

    /**
     * tag goes to the request and callbackTag only to the callback; page and pageSize go to the
     * API unchanged.
     */
    public RequestHandle loadTeacherTypes(Object tag, int page, int pageSize,
                                          final ServiceCallback<TXTypeTeacherModel> callback, final Object callbackTag) {
        return typeService.getTeacherList(tag, page, pageSize, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                parseAndDispatch(response, TXTypeTeacherModel.class, callback, callbackTag);
            }
        });
    }

    public RequestHandle loadActivityTypes(Object tag, int page, int pageSize,
                                           final ServiceCallback<TXTypeActivityModel> callback, final Object callbackTag) {
        return typeService.getActivityList(tag, page, pageSize, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                parseAndDispatch(response, TXTypeActivityModel.class, callback, callbackTag);
            }
        });
    }

    /**
     * Same flow as the two loaders above, with the course model.
     */
    public RequestHandle loadCourseTypes(Object tag, int page, int pageSize, final ServiceCallback<TXTypeCourseModel> callback, final Object callbackTag) {
        return typeService.getCourseList(tag, page, pageSize, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                parseAndDispatch(response, TXTypeCourseModel.class, callback, callbackTag);
            }
        });
    }
}
