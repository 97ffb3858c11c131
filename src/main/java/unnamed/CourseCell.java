package unnamed;

public class CourseCell {
}
