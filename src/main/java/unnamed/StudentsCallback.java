package unnamed;

/**
 * TODO
 */
public class StudentsCallback {

}
