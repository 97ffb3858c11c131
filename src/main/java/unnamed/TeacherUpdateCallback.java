package unnamed;

public class TeacherUpdateCallback {
}
