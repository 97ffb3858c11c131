package unnamed;

public class UpdateColorCallback {
}
