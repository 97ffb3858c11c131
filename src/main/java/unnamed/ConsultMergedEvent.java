package unnamed;

/**
 * Posted after two consulters were merged into one.
 */
public class ConsultMergedEvent {
}
