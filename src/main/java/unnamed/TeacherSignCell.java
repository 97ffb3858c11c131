package unnamed;

public class TeacherSignCell {
}
