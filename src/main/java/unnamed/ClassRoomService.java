package unnamed;

public class ClassRoomService {
}
