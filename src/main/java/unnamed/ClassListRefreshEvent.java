package unnamed;

/**
 * Posted when the classes of a student changed, so class lists reload when shown again.
 */
public class ClassListRefreshEvent {
}
