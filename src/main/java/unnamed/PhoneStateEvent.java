package unnamed;

/**
 * 电话状态变化事件
 */
public class PhoneStateEvent {
}
