package unnamed;

public class NewCourseCallback {
}
