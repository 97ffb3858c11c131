package unnamed;

/**
 * TODO
 */
public interface PermissionCallback {

}
