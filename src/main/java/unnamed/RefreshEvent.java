package unnamed;

/**
 * 通知列表刷新的事件
 */
public class RefreshEvent {
}
