package unnamed;

public class ImageUploadCallback {
}
