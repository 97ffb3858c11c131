package unnamed;

/**
 * The sub-account sign-in request the login screen has in flight (see PhoneLoginRequest).
 */
public class UsernameLoginRequest extends PhoneLoginRequest {
}
