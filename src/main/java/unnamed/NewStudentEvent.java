package unnamed;


/**
 * Posted on EventUtils for each new student that came in.
 */
public class NewStudentEvent {
}
