package unnamed;

/**
 * Posted when a transfer finished; the transfer screens close.
 */
public class TransferBackEvent {
}
