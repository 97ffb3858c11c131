package unnamed;

public class SignResultCallback {
}
