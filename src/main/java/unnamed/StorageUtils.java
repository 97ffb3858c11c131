package unnamed;

/**
 * TODO
 */
public class StorageUtils {

}
