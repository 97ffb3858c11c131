package unnamed;

public class UnsignedBackListener {
}
