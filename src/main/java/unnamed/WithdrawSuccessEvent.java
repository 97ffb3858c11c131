package unnamed;

/**
 * Posted after a successful withdraw, with the money left.
 */
public class WithdrawSuccessEvent {
    public double remainingMoney;
}
