package unnamed;

public class SetDefaultCallback {
}
