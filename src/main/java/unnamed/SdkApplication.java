package unnamed;

/**
 * What the account screens ask of the application: the deploy environment's name, the release
 * channel and the build id, shown to testers on the login screen.
 */
public interface SdkApplication {

    String getEnvironmentName();

    String getChannel();

    String getBuildId();
}
