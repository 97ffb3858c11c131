/*
 * Shows one image full size in a zoomable photo view. The image model travels in the fragment
 * arguments, is read in onCreate, and its path is loaded once the view exists. A progress bar
 * stays up until the loader reports back, and a failed load shows a fallback drawable. Taps on the
 * photo toggle the host activity's controls.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.cropperv2.uikit.zoonview.PhotoViewAttacher;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.ui.gallery.preview.TXImagePreviewActivity;

import java.lang.ref.WeakReference;

public class ImagePreviewFragment extends BaseFragment implements PhotoViewAttacher
        .OnViewTapListener {

    private FragmentImagePreviewBinding binding;
    private TXImageModel image;

    public static ImagePreviewFragment newInstance(@NonNull TXImageModel model) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("intent.item", model);
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when no arguments were set, and then nothing is loaded.
            image = bundle.getParcelable("intent.item");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        binding = (FragmentImagePreviewBinding) DataBindingUtil.inflate(inflater, R.layout.tx_fragment_image_preview, container,
                false);
        binding.photoView.setOnViewTapListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (image != null){
            String path = image.getPath();
            // An empty path starts no load, so the progress bar is left visible.
            if (!TextUtils.isEmpty(path)){
                // Width and height are passed as 0, along with a callback that refers to this
                // fragment only weakly.
                HandlerRegistry.getInstance().loadImage(binding.photoView, path, 0, 0,
                        new ImageLoadCallback(this));
            }
        }
    }

    private void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * The host must be a TXImagePreviewActivity; under any other activity the cast fails.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        ((TXImagePreviewActivity) getActivity()).toggleControls();
    }

    static class ImageLoadCallback implements ImageLoadListener {

        /**
         * Weak, so a load still in flight does not keep a closed fragment from being collected.
         */
        private WeakReference<ImagePreviewFragment> fragmentRef;

        ImageLoadCallback(ImagePreviewFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadSuccess() {
            // Returns early if the fragment was collected or its photo view is gone.
            if (fragmentRef.get() == null ||
                    fragmentRef.get().binding.photoView == null)
                return;
            fragmentRef.get().hideProgress();
        }

        @Override
        public void onLoadFailed(@Nullable Throwable object) {
            if (fragmentRef.get() == null ||
                    fragmentRef.get().binding.photoView == null)
                return;
            fragmentRef.get().hideProgress();
            ImagePreviewFragment fragment = fragmentRef.get();
            // Replaces whatever the view showed with the failure icon after hiding the progress
            // bar.
            fragment.binding.photoView.setImageResource(R.drawable.tx_ic_img_fail);
        }
    }
}
