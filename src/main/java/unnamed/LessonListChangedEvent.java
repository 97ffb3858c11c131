package unnamed;

/**
 * 课程/课节列表变化事件
 */
public class LessonListChangedEvent {
    public long studentId;
    public long courseId;
    public long purchaseId;
    public long signupPurchaseId;
    public long sourceId;
    public boolean outClassQuit;
    public boolean useRefund;
    public boolean chargeFlag;
    public boolean deleted;
    public boolean shouldFinish;
}
