package unnamed;

public class TeacherLoadCallback {
}
