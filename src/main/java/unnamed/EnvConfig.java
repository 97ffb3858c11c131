package unnamed;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

/**
 * Build and server environment of the org screens. A release build hides the environment and
 * device rows of the settings screen.
 */
public class EnvConfig {

    public static boolean isRelease = true;

    /** Name of the server environment in use, as the settings screen shows it. */
    public static String getEnvName() {
        TXDeployManager.EnvironmentType type = TXDeployManager.getEnvironment();
        if (type == null) {
            return "ONLINE";
        }
        switch (type) {
            case TYPE_TEST:
                return "TEST";
            case TYPE_DEV:
                return "DEV";
            case TYPE_BETA:
                return "BETA";
            default:
                return "ONLINE";
        }
    }
}
