package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.ArrayList;

/**
 * Lets the user pick one picture through ImagePickerHelper and hands its file path to the
 * callback; cancelling calls nothing. A small headless fragment receives the result, so the
 * calling activity needs no onActivityResult code.
 */
public class ImagePicker {

    private static final String TAG = "txc.image.picker";
    private static final int REQUEST = 0x4F2;

    /**
     * @param askSource true asks whether to use the gallery or the camera, false opens the gallery
     */
    public void pick(Activity activity, ImagePickCallback callback, boolean askSource) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.options = new ImagePickerOptions(0);
        fragment.options.setChooseType(askSource ? 0 : 1);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {
        ImagePickCallback callback;
        ImagePickerOptions options;
        private boolean started;

        @Override
        public void onResume() {
            super.onResume();
            if (options == null) {
                remove();
                return;
            }
            if (!started) {
                started = true;
                ImagePickerHelper.pickWithOptions(this, options, REQUEST);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && callback != null) {
                ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                if (images != null && !images.isEmpty()) {
                    callback.onImagePicked(images.get(0).getFilePath());
                }
            }
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
