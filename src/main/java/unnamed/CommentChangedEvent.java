package unnamed;

/**
 * 点评增删改事件
 */
public class CommentChangedEvent {
    public boolean parentMode;
    public boolean isHistory;

    public CommentChangedEvent(boolean parentMode) {
        this.parentMode = parentMode;
    }
}
