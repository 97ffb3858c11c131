package unnamed;

/**
 * Posted when a transfer sign-up finished; the transfer screens close.
 */
public class TransferFinishEvent {
}
