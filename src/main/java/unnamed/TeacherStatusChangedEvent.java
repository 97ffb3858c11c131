package unnamed;

/**
 * Posted when a teacher's status changed.
 */
public class TeacherStatusChangedEvent {
    public long teacherId;
    public com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.TeacherStatus status;
}
