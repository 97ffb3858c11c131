package unnamed;

/**
 * Asks the course student detail screen to close.
 */
public class StudentDetailCloseEvent {
}
