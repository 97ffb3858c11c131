package unnamed;

public class SignSaveListener {
}
