package unnamed;

/**
 * Result of a voice recording from the recorder views: the outcome (code 0 is success), the file
 * path and the recorded seconds.
 */
public interface SelectionListener2 {
    void onSelected(ApiResult result, String path, int duration);
}
