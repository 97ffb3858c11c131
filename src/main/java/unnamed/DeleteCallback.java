package unnamed;

public class DeleteCallback {
}
