package unnamed;

public class PeopleTextWatcher {
}
