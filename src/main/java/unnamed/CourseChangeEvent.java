package unnamed;

/**
 * Posted when courses were added, edited or removed; count -1 or -2 marks the course list as
 * stale.
 */
public class CourseChangeEvent {
    public int count;
}
