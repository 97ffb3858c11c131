package unnamed;

/**
 * 通知界面关闭的事件
 */
public class FinishEvent {
}
