package unnamed;

public class StudentSearchFragment {
}
