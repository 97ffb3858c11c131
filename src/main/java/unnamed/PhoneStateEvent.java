package unnamed;

/**
 * 电话状态变化事件: a change of the phone's call state is the CRM call being handed over, so it
 * reaches the subscribers of CallEvent (the third-party dial screen closes).
 */
public class PhoneStateEvent extends CallEvent {
}
