package unnamed;

public class ClassRoomCallback {
}
