package unnamed;


/**
 * Posted on EventUtils when a course or category was edited; course screens reload.
 */
public class CourseRefreshEvent {
}
