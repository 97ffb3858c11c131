package unnamed;

public class RoomUpdateCallback {
}
