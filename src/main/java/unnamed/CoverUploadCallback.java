package unnamed;

public class CoverUploadCallback {
}
