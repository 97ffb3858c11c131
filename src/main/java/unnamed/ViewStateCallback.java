package unnamed;

/**
 * 业务对应view 可能需要提供的一些方法
 * 1. 状态
 * 2. 回调
 */

public interface ViewStateCallback {

    /** The image button was tapped with free image slots: pick images. */
    void onPickImages();

    /** Another action of the bar starts: stop the audio playing. */
    void onStopAudio();

    /**
     * The meaning of classTag and code is left to implementations.
     */
    void onResult(String classTag, int code);

    int getStatus();

    /** True when no image slot is free. */
    boolean isImageFull();
}
