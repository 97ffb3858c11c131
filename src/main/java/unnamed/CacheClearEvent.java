package unnamed;

/**
 * Posted when the cached CRM lists are out of date and must be dropped.
 */
public class CacheClearEvent {
}
