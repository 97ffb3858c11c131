package unnamed;

/**
 * Posted when a charge completes an enroll (SignupPresenterImpl); record lists showing all,
 * waiting-enroll or completed records reload.
 */
public class EnrollCompleteEvent {
}
