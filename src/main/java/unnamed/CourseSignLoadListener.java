package unnamed;

public class CourseSignLoadListener {
}
