package unnamed;

/**
 * Posted when the teachers or rooms of a course changed.
 */
public class CourseEnrollEvent {
    public long courseId;
}
