package unnamed;


/**
 * Posted on EventUtils when the me tab has nothing new to show.
 */
public class HideMeRedEvent {
}
