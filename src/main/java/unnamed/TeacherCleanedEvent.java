package unnamed;

/**
 * Posted when a teacher's data was cleaned.
 */
public class TeacherCleanedEvent {
    public long teacherId;
    public boolean fromSearch;
}
