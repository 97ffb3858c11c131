package unnamed;

public class SendCourseLessonListFragment {
}
