package unnamed;

/**
 * TODO
 */
public class ConfigService {

}
