package unnamed;

public class TimesTextWatcher {
}
