package unnamed;

/**
 * 备注修改事件
 */
public class RemarkEvent {
    public long id;
    public long purchaseId;
    public String remarkName;
    public String json;
}
