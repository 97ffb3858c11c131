/*
 * Picks the base URL by deployment environment. Dev, beta and test each map to their own host, and
 * any other environment type falls through to the default host.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

/**
 * desc 微信module host提供者
 *
 */
public class WxApi extends TXAbsBaseApi {

  public WxApi(Context context) {
    super(context);
  }

  @Override
  public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
    // A null environment type makes this enum switch throw a NullPointerException.
    switch (environmentType) {
      case TYPE_DEV:
        return "http://dev-wx.ctest.edu-platform.example";
      case TYPE_BETA:
        return "https://beta-wx.school-app.example";
      case TYPE_TEST:
        return "http://test-wx-m.ctest.edu-platform.example";
      default:
        return "https://wx.school-app.example";
    }
  }
}
