package unnamed;

public class RosterMenuListener {
}
