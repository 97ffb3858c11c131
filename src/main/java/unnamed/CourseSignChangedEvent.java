package unnamed;

/**
 * Posted when sign-ins of a course changed.
 */
public class CourseSignChangedEvent {
    public long courseId;

    public CourseSignChangedEvent(long courseId) {
        this.courseId = courseId;
    }
}
