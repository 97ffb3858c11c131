package unnamed;

/**
 * Carries the number of signed-in students of a lesson.
 */
public class SignCountEvent {
    public long lessonId;
    public int signCount;

    public SignCountEvent(long lessonId, int signCount) {
        this.lessonId = lessonId;
        this.signCount = signCount;
    }
}
