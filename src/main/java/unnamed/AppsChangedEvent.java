package unnamed;

/**
 * Posted by MainAppDataService after the work page's app entries were saved to memory and cache.
 */
public class AppsChangedEvent {
}
