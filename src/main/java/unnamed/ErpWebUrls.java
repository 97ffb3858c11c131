/*
 * Builds query-string URLs for two web report pages. Each method picks a base host from
 * TXDeployManager's current environment (test, dev or beta, otherwise production), then appends a
 * fixed path, type=org&hideTitle=true and the current account's auth token. Nothing is cached, so
 * each call reads the environment and the token afresh.
 */
package unnamed;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class ErpWebUrls {
    public static String getAttendanceRateUrl() {
        // Any environment other than test, dev or beta falls through to the production host.
        String baseUrl = TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_TEST ? "http://test-erp.example" :
                (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_DEV ? "http://dev-ke.example" :
                        (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_BETA ? "https://beta-ke.example" :
                                "https://ke.example"));

        return baseUrl + "/signReport/attendanceRate.do?" +
                "type=org&hideTitle=true" + "&auth_token=" +
                AccountManager.getInstance().getAuthToken();
    }

    public static String getCourseSignUrl(long courseId) {
        String baseUrl = TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_TEST ? "http://test-erp.example" :
                (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_DEV ? "http://dev-ke.example" :
                        (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_BETA ? "https://beta-ke.example" :
                                "https://ke.example"));

        // courseId comes before auth_token. For example, courseId 42 gives
        // /teacherCenter/courseSign.do?type=org&hideTitle=true&courseId=42&auth_token= followed by
        // the token exactly as AccountManager returns it, with no encoding.
        return baseUrl + "/teacherCenter/courseSign.do?" +
                "type=org&hideTitle=true" + "&courseId=" + String.valueOf(courseId) + "&auth_token=" +
                AccountManager.getInstance().getAuthToken();
    }
}
