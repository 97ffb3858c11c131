package unnamed;

/**
 * 老师信息增改事件
 */
public class TeacherChangedEvent {
}
