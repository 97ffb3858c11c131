package unnamed;

/**
 * TODO
 */
public interface LoadCallback {

}
