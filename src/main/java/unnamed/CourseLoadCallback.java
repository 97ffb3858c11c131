package unnamed;

public class CourseLoadCallback {
}
