package unnamed;

/**
 * Posted after a successful recharge; enroll screens reload.
 */
public class RechargeEvent {
}
