package unnamed;

/**
 * Posted on EventUtils when a bank card was bound; bankNo names the card.
 */
public class BankAddedEvent {
    public String bankNo;

    public BankAddedEvent(String bankNo) {
        this.bankNo = bankNo;
    }
}
