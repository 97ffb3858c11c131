package unnamed;

public class CancelCallback {
}
