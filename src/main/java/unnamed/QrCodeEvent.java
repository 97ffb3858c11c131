package unnamed;

/**
 * Carries the QR code url of a course to the course setting screen.
 */
public class QrCodeEvent {
    public String url;
}
