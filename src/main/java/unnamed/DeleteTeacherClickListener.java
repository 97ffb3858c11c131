package unnamed;

public class DeleteTeacherClickListener {
}
