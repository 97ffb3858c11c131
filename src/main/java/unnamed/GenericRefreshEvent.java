package unnamed;

/**
 * 报名/缴费后通知相关界面刷新
 */
public class GenericRefreshEvent {
    public long studentId;
    public long purchaseId;
    public long signupPurchaseId;
}
