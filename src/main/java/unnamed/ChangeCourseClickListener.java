package unnamed;

public class ChangeCourseClickListener {
}
