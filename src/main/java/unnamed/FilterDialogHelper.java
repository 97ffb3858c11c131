package unnamed;

public class FilterDialogHelper {
}
