package unnamed;

/**
 * Carries new counts of a course. type 1: lessons, 2: students, 3: teachers, 4: rooms and all counts.
 */
public class CourseStatsEvent {
    public int type;
    public long courseId;
    public int count;
    public int studentCount;
    public int teacherCount;
    public int roomCount;
    public int lessonCount;
    public int lessonFinish;
    public int arrangedMinutes;
    public int finishedMinutes;
}
