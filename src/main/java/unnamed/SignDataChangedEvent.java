package unnamed;

/**
 * Posted when sign-in data of a course changed.
 */
public class SignDataChangedEvent {
    public long courseId;
}
