package unnamed;

public class DeleteMenuListener {
}
