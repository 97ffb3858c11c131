package unnamed;

public class SignAllCancelListener {
}
