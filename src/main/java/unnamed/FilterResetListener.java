package unnamed;

public class FilterResetListener {
}
