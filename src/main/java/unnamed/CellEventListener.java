package unnamed;

/**
 * The adapter whose rows a SwipeItemManager keeps open or closed (CourseCategoryAdapter); the
 * manager holds it as the owner of the swipe rows.
 */
public interface CellEventListener {
}
