package unnamed;

public class CourseSignMenuListener {
}
