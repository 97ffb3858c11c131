package unnamed;

/**
 * Hears that geofencing has been set up for the app (see GeoFencingInitializer).
 */
public interface InitListener {

    void onInitialized();
}
