package unnamed;

/**
 * TODO
 */
public class DownloadResponse {

}
