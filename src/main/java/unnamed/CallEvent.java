package unnamed;

/**
 * Posted when a call of the CRM ends or is handed over, so the dial screens close.
 */
public class CallEvent {
}
