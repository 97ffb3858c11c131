package unnamed;

public class CategorySaveCallback {
}
