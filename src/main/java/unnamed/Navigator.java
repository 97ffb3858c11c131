package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.ArrayList;

/**
 * Builds the intents of the image picker's screens. open(...) fills the extras the preview screen
 * reads; the returned request then starts it.
 */
public class Navigator {

    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    private Navigator() {
    }

    public Request open(Context context, Class<? extends Activity> target, ArrayList<TXImageModel> selected) {
        return open(context, target, selected, 0, null);
    }

    public Request open(Context context, Class<? extends Activity> target, ArrayList<TXImageModel> selected,
                        int position, String albumId) {
        Intent intent = new Intent(context, target);
        if (selected != null) {
            intent.putParcelableArrayListExtra("TXImagePicker.intent.selected.images", selected);
        }
        intent.putExtra("TXImagePicker.intent.start_pos", position);
        if (albumId != null) {
            intent.putExtra("TXImagePicker.intent.album.id", albumId);
        }
        return new Request(intent);
    }

    public static class Request {
        private final Intent intent;

        Request(Intent intent) {
            this.intent = intent;
        }

        /**
         * mode: 0 single pick from the grid, 1 multi pick from the grid, 2 preview of the selection.
         */
        public void startForResult(Activity activity, int requestCode, int mode) {
            intent.putExtra("TXImagePicker.intent.preview.mode", mode);
            activity.startActivityForResult(intent, requestCode);
        }

        public void start(Context context) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
