package unnamed;

public class SearchCourseCallback {
}
