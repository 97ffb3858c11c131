package unnamed;


/**
 * Posted on EventUtils when the me tab has something new (red dot).
 */
public class ShowMeRedEvent {
}
