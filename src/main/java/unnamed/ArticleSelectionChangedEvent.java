package unnamed;

/**
 * Posted after the set of selected batch articles changed.
 */
public class ArticleSelectionChangedEvent {
}
