package unnamed;

/**
 * TODO
 */
public interface ShareCallback {

}
