package unnamed;

public class TeacherService {
}
