package unnamed;

/**
 * TODO
 */
public interface LocationPermissionCallback {

}
