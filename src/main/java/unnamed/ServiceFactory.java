package unnamed;

/**
 * TODO
 */
public class ServiceFactory {

}
