package unnamed;

public class ListMenuListener {
}
