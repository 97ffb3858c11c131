package unnamed;

public class StudentSignCell {
}
