package unnamed;

/**
 * The number of settled introduce rewards in a month, posted by the settled tab.
 */
public class MonthCountEvent {
    public String month;
    public int count;

    public MonthCountEvent(String month, int count) {
        this.month = month;
        this.count = count;
    }
}
