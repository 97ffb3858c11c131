package unnamed;

/**
 * A screen that shows the total of the money records its MoneyDetailFragment loaded; args[0] is
 * the total (a Double).
 */
public interface TotalReceiver {
    void setTotal(Object... args);
}
