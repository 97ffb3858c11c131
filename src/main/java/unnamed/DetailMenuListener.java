package unnamed;

public class DetailMenuListener {
}
