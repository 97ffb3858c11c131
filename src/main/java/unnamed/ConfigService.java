package unnamed;

/**
 * Service of the app's configuration, found through ServiceLocator under its class name.
 */
public class ConfigService {

    public static final String KEY = "unnamed.ConfigService";
    public static final String SERVICE_KEY = KEY;
}
