/*
 * Declares six room notifications: start, per-key upload progress, error, count, stop, finish.
 */
package unnamed;

public interface RoomCallback {

    void onStart();

    void onUpdate(String key, int progress, boolean isImage);

    void onError(ApiError error);

    void onCountChanged(int count);

    void onStop();

    void onFinish();
}
