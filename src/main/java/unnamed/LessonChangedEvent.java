package unnamed;

/**
 * Posted after a sign-in of a course on a day; sign-in screens reload that course or day.
 */
public class LessonChangedEvent {
    public long courseId;
    public long timeMillis;

    public LessonChangedEvent(long courseId, long timeMillis) {
        this.courseId = courseId;
        this.timeMillis = timeMillis;
    }
}
