package unnamed;

public class CategoryListFragment {
}
