package unnamed;


/**
 * Posted on EventUtils when the discovery tab has nothing new to show.
 */
public class HideDiscoveryRedEvent {
}
