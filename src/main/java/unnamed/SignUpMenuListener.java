package unnamed;

public class SignUpMenuListener {
}
