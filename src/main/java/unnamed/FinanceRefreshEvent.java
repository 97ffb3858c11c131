package unnamed;

/**
 * Posted when the finance account changed (withdraw, bank card bound); the finance screen reloads.
 */
public class FinanceRefreshEvent {
}
