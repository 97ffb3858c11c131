package unnamed;

/**
 * Asks the bank card list screen to close.
 */
public class BankListFinishEvent {
}
