/*
 * Loads a teacher's class-hour list for one month through TeacherApi. A cached page 1 from
 * ObjectCache is delivered first when present, and page 1 is stored again whenever a successful
 * reply with data arrives.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherCourseTimeListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour.TXETeacherCourseTimeListActivity;

import java.util.Date;

public class TeacherClassHourRepository extends ServiceDataHelper {
    public static final String TAG = TeacherClassHourRepository.class.getSimpleName();
    private TeacherApi api;

    public TeacherClassHourRepository() {
        api = new TeacherApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle getTeacherClassHourList(Object tag, long monthStart, long monthEnd, final int pageIndex, final ModelCallback<TXETeacherCourseTimeListModel> callback,
                                                 Object extra) {
        // The key holds monthStart formatted by the activity's monthFormat plus TAG; monthEnd is
        // not in it, so requests whose start dates format to the same month share one entry.
        final String key = "txe.cache.teacher.class.hour.list.v2" + TXETeacherCourseTimeListActivity.monthFormat.format(new Date(monthStart)) + TAG;
        if (pageIndex == 1) {
            if (ObjectCache.getInstance().hasKey(key)) {
                TXETeacherCourseTimeListModel result = ObjectCache.getInstance().getModel(key, TXETeacherCourseTimeListModel.class);
                if (result != null && callback != null) {
                    // A cached hit is reported with emptyServiceResult() before the network reply
                    // arrives as a second callback.
                    callback.onModelResult(emptyServiceResult(), result, extra);
                }
            }
        }
        return api.getClassHourList(tag, monthStart, monthEnd, pageIndex, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXETeacherCourseTimeListModel.class, new ModelCallback<TXETeacherCourseTimeListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXETeacherCourseTimeListModel data, Object extra) {
                        // Only a successful, non-null page 1 is cached; later pages go to the
                        // callback without touching the cache.
                        if (0 == error.code && 1 == pageIndex && data != null) {
                            ObjectCache.getInstance().putModel(key, data);
                        }
                        if (callback != null) {
                            callback.onModelResult(error, data, extra);
                        }
                    }
                }, extra);
            }
        });
    }
}
