package unnamed;


/**
 * Posted on EventUtils to have the main screen check whether a chat is open.
 */
public class ChatCheckEvent {
}
