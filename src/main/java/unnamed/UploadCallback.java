package unnamed;

/**
 * TODO
 */
public class UploadCallback {

}
