package unnamed;


/**
 * Posted on EventUtils when the discovery tab has something new (red dot).
 */
public class ShowDiscoveryRedEvent {
}
