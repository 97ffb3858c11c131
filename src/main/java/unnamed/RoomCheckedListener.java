package unnamed;

public class RoomCheckedListener {
}
