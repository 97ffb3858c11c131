package unnamed;

public class NameTextWatcher {
}
