package unnamed;

/**
 * Posted after a classroom was added or edited; room lists reload.
 */
public class DataRefreshEvent {
}
