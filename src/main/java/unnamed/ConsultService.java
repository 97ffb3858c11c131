package unnamed;

/**
 * TODO
 */
public class ConsultService {

}
