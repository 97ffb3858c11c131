package unnamed;

/**
 * Posted by SessionController when the title of the work page has to be read again (org or campus name changed).
 */
public class TitleChangeEvent {
}
