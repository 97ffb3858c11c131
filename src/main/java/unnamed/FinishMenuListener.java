package unnamed;

public class FinishMenuListener {
}
