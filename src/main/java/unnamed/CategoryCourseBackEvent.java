package unnamed;


/**
 * Posted on EventUtils when the category course list is left with the back key.
 */
public class CategoryCourseBackEvent {
}
