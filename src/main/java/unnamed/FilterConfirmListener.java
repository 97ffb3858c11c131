package unnamed;

public class FilterConfirmListener {
}
