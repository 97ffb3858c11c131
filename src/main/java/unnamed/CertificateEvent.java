package unnamed;

/**
 * Posted when an enroll certificate changed; record lists reload.
 */
public class CertificateEvent {
}
