package unnamed;

/**
 * Posted when the sign-in settings of a course changed.
 */
public class CourseSignEvent {
    public long courseId;
}
