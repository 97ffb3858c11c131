package unnamed;

/**
 * Posted when a transfer was made on an enroll record; record lists reload.
 */
public class TransferEvent {
}
