package unnamed;

public class RosterResponseListener {
}
