package unnamed;

public class ClassRoomFragment {
}
