package unnamed;

public class RosterCell {
}
