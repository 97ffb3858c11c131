package unnamed;

public class SignStatusCallback {
}
