package unnamed;

public class TeacherFragment {
}
