package unnamed;

/**
 * TODO
 */
public class StudentService {

}
