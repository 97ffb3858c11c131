package unnamed;

/**
 * Posted on EventUtils when a bank card was unbound; bankNo names the card.
 */
public class BankRemovedEvent {
    public String bankNo;

    public BankRemovedEvent(String bankNo) {
        this.bankNo = bankNo;
    }
}
