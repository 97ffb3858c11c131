package unnamed;

/**
 * Holds the remote geofencing service while it is bound; GeoFencingServiceConnection sets it on
 * connect and clears it on disconnect, so it is null whenever the service is not connected.
 */
class GeoFencingServiceWrapper {

    volatile IGeoFencing service;
}
