package unnamed;

public class ColorsCallback {
}
