package unnamed;

/**
 * Posted after batch articles were sent or changed, so the article lists reload.
 */
public class ArticleListChangedEvent {
}
