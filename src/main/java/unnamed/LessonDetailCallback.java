package unnamed;

public class LessonDetailCallback {
}
