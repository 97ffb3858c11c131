package unnamed;

public class AddTeacherClickListener {
}
