package unnamed;

public class SaveCallback {
}
