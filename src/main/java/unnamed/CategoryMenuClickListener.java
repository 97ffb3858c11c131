package unnamed;

public class CategoryMenuClickListener {
}
