package unnamed;

public class CategoryCell {
}
