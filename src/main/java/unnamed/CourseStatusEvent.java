package unnamed;

/**
 * Posted when a course or one of its lessons was archived or removed.
 */
public class CourseStatusEvent {
    public long courseId;
    public long lessonId;
}
