package unnamed;

/**
 * Posted on EventUtils when the account balance changed (after a withdrawal); balance is the new
 * one.
 */
public class BalanceUpdatedEvent {
    public double balance;

    public BalanceUpdatedEvent(double balance) {
        this.balance = balance;
    }
}
