package unnamed;

/**
 * Posted when a teacher's info was saved.
 */
public class TeacherUpdatedEvent {
    public com.baijiahulian.tianxiao.erp.sdk.model.TXEAddTeacherInfoModel teacher;
}
