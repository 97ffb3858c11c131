package unnamed;

/**
 * TODO
 */
public class CityCallback {

}
