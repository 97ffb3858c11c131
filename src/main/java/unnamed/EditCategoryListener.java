package unnamed;

public class EditCategoryListener {
}
