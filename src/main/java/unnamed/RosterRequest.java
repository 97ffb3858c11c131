package unnamed;

public class RosterRequest {
}
