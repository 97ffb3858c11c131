package unnamed;

public class TransferCallback {
}
