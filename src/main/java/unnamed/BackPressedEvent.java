package unnamed;

/**
 * Posted when the category course list screen is left with the back key.
 */
public class BackPressedEvent {
}
