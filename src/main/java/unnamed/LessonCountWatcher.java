package unnamed;

public class LessonCountWatcher {
}
