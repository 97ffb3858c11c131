package unnamed;

public class UnsignedConfirmListener {
}
