package unnamed;

/**
 * Posted when the course list has to be loaded again on its next resume.
 */
public class CourseListRefreshEvent {
}
