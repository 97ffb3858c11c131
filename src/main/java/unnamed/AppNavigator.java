package unnamed;

/**
 * TODO
 */
public class AppNavigator {

}
