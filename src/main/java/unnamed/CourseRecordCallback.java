package unnamed;

public class CourseRecordCallback {
}
