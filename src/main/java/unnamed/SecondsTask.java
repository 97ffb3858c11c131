package unnamed;

import com.baijiahulian.hermes.kit.audio.RecordView;

import java.util.TimerTask;

/**
 * Ticks once a second while recording: counts the recorded seconds and asks the record view's
 * handler to show them on the main thread.
 */
public class SecondsTask extends TimerTask {

    private final RecordView view;

    public SecondsTask(RecordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        RecordView.incrementSeconds(view);
        RecordView.getRecordHandler(view).sendEmptyMessage(0);
    }
}
