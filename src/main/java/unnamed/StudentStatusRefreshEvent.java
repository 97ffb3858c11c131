package unnamed;

/**
 * Posted when students were added or changed, so the roster drops its cached status lists.
 */
public class StudentStatusRefreshEvent {
}
