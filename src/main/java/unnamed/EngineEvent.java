package unnamed;

/**
 * Posted by TXWLService.postEngineEvent when the live lessons changed; lesson lists reload on it.
 */
public class EngineEvent {
}
