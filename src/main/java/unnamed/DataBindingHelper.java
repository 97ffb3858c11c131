package unnamed;

public class DataBindingHelper {
}
