package unnamed;

public class SelectCourseFragment {
}
