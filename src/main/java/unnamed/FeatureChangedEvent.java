package unnamed;

/**
 * Posted by SessionRefreshHelper when the account's permissions changed, so screens show or hide their entries again.
 */
public class FeatureChangedEvent {
}
