package unnamed;

public class StartDateListener {
}
