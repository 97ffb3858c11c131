package unnamed;

/**
 * TODO
 */
public class ImageUploader {

}
