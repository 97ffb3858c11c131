package unnamed;

/**
 * Posted after a student quit a class.
 */
public class EnrollQuitClassEvent {
}
