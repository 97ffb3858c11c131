package unnamed;

/**
 * Posted after a student's sign-in of some lessons changed.
 */
public class StudentSignUpdatedEvent {
    public long[] lessonIds;
    public com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel student;

    public StudentSignUpdatedEvent(long[] lessonIds, com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel student) {
        this.lessonIds = lessonIds;
        this.student = student;
    }
}
