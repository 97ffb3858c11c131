package unnamed;


/**
 * Posted on EventUtils when the new students have been seen; the student screen drops its tip.
 */
public class ClearNewStudentEvent {
}
