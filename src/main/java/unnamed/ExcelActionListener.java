package unnamed;

public class ExcelActionListener {
}
