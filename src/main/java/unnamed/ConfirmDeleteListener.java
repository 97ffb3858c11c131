package unnamed;

public class ConfirmDeleteListener {
}
