package unnamed;

/**
 * State shared between the org screens: needRefresh is set when a course list changed elsewhere
 * and is read by the list when it comes back.
 */
public class AppConfig {
    public static boolean needRefresh;
}
