package unnamed;

public class ClassRoomManager {
}
