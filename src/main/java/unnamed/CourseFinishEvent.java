package unnamed;

/**
 * Posted when a batch edit of a course's lessons finished.
 */
public class CourseFinishEvent {
    public long courseId;
}
