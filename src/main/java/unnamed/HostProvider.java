/*
 * Declares a single method that maps a deploy environment type to a base URL string.
 */
package unnamed;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

public interface HostProvider {
    String getBaseUrl(TXDeployManager.EnvironmentType type);
}
