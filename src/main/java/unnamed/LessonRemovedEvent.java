package unnamed;

/**
 * Posted when a lesson's sign-in counts or room changed.
 */
public class LessonRemovedEvent {
    public long courseId;
    public long lessonId;
    public int signCount;
    public int totalSignCount;
    public String roomName;

    public LessonRemovedEvent() {
    }

    public LessonRemovedEvent(long courseId, long lessonId, int signCount, int totalSignCount) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.signCount = signCount;
        this.totalSignCount = totalSignCount;
    }
}
