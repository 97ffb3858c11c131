/*
 * Sends paged list requests for teachers, activities and courses. Each method builds a fresh
 * parameter map, lets the inherited putPageParams add pageNo and pageSize, and passes everything
 * to requestGet. The method returns the resulting RequestHandle.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class ListApi extends TXAbsBaseApi {

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType type) {
        String baseUrl;
        // The host is chosen from TXDeployManager.getEnvironment(). Test, dev and beta have their
        // own hosts; any other environment uses the default.
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_TEST:
                baseUrl = "http://test-wx-m.ctest.app.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://dev-wx.ctest.app.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-wx.app.example";
                break;
            default:
                baseUrl = "https://wx.app.example";
                break;
        }

        return baseUrl;

    }

    public ListApi(Context context) {
        super(context);
    }

    /**
     * 教师列表
     */
    public RequestHandle getTeacherList(Object tag, int pageNo, int pageSize, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        // Paging values are passed through unchanged; no range check is done here.
        putPageParams(data, pageNo, pageSize);
        return requestGet(tag, "/teacher/list.json", data, callback);
    }

    /**
     * 活动列表
     */
    public RequestHandle getActivityList(Object tag, int pageNo, int pageSize, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        putPageParams(data, pageNo, pageSize);
        return requestGet(tag, "/activity/list.json", data, callback);
    }

    /**
     * 课程列表
     */
    public RequestHandle getCourseList(Object tag, int pageNo, int pageSize, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        putPageParams(data, pageNo, pageSize);
        return requestGet(tag, "/course/list.json", data, callback);
    }
}
