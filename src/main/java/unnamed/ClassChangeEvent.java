package unnamed;

/**
 * Posted when a student changed class; record lists reload.
 */
public class ClassChangeEvent {
}
