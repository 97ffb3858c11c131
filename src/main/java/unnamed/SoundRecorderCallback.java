package unnamed;

/**
 * Results of a SoundRecorder: the finished file with its length in whole seconds, or an error.
 */
public interface SoundRecorderCallback {
    void onRecordFinished(String path, int seconds);

    void onRecordError(String message);
}
