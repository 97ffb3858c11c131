package unnamed;

/**
 * Posted when a pending introduce reward of one broker has been settled: the pending tab drops the
 * broker's row and the settled tab reloads the month.
 */
public class BrokerPhoneEvent {
    public String month;
    public String phone;

    public BrokerPhoneEvent(String month, String phone) {
        this.month = month;
        this.phone = phone;
    }
}
