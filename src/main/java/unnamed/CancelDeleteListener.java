package unnamed;

public class CancelDeleteListener {
}
