package unnamed;

public class LoadSignsCallback {
}
