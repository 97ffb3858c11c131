package unnamed;

public class TimeFragment {
}
