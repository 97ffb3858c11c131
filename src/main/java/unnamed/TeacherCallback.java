package unnamed;

public class TeacherCallback {
}
