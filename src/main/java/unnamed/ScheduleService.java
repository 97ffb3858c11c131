package unnamed;

public class ScheduleService {
}
