package unnamed;

public interface AudioPlayCallback {
    /**
     * @param status 0 complete, 1 playing, 2 downloading, 3 downloaded, 4 download failed, 5 stopped
     */
    void onStatusChanged(int status);
    /**
     * MediaPlayerManager passes milliseconds here and whole seconds to onShowTime.
     */
    void onProgress(int progress, int total);
    void onShowTime(int time);
}
