package unnamed;

public class LessonRecordCell {
}
