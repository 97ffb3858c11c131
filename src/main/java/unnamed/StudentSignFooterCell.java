package unnamed;

public class StudentSignFooterCell {
}
