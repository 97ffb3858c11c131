package unnamed;

public class RoomLoadCallback {
}
