package unnamed;

/**
 * TODO
 */
public class ServiceLocator {

}
