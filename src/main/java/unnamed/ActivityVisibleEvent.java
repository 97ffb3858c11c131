package unnamed;


/**
 * Posted on EventUtils when the student screen comes to the front.
 */
public class ActivityVisibleEvent {
}
