package unnamed;

/**
 * Bugly scene tags that CrashHandler sets on the crash reports: one for debug builds, one for
 * release builds.
 */
public class SceneTags {
    public static final int CODE_PRIMARY = 1;
    public static final int CODE_SECONDARY = 2;
}
