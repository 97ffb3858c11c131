package unnamed;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

/**
 * Supplies base and H5 URLs for the selected deploy environment.
 */
public interface EnvironmentConfig {

    String getBaseUrl();

    String getH5Url();

    void setEnvironment(TXDeployManager.EnvironmentType env);

    /**
     * The installed package's version name and version code.
     */
    String getBuildInfo();

    /**
     * When the installed package was last updated.
     */
    String getBuildExtraInfo();
}
