package unnamed;

public class TimePickCallback {
}
