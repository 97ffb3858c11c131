package unnamed;

public class SignListCallback {
}
