package unnamed;

/**
 * Posted after a batch sign-in of lessons of a course.
 */
public class LessonSignUpdatedEvent {
    public long courseId;
    public long[] lessonIds;

    public LessonSignUpdatedEvent(long courseId, long[] lessonIds) {
        this.courseId = courseId;
        this.lessonIds = lessonIds;
    }
}
