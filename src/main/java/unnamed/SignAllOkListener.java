package unnamed;

public class SignAllOkListener {
}
