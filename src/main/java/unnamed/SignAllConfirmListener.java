package unnamed;

public class SignAllConfirmListener {
}
