package unnamed;

/**
 * Posted when a payment was made on an enroll record; record lists reload.
 */
public class PaymentEvent {
}
