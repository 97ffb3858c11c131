package unnamed;

/**
 * TODO
 */
public class MainThreadExecutor {

}
