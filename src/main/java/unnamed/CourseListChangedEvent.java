package unnamed;


/**
 * Posted on EventUtils when the org's courses changed; course lists reload.
 */
public class CourseListChangedEvent {
}
