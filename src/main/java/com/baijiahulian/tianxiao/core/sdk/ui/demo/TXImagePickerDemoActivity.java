/*
 * Screen that opens the image picker in six modes from six buttons and shows the picked images in
 * a three-column grid. The plain single pick passes 2048 as the last argument to the picker
 * helper, and the other five buttons pass 3048. onActivityResult compresses images only when
 * requestCode is 3048: each image goes through an RxJava flatMap, and every compressed image is
 * uploaded as it arrives. For any other request code, only the first picked image is uploaded,
 * uncompressed. The compression subscription is kept in a field so onDestroy can cancel it.
 */
package com.baijiahulian.tianxiao.core.sdk.ui.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.core.sdk.R;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.ApiError;
import unnamed.ApiRegistry;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.GridSectionDecoration;
import unnamed.HandlerRegistry;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.ChunkedLogger;
import unnamed.ServiceCallback;

public class TXImagePickerDemoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mediaRecyclerView;
    ImagePickerAdapter adapter;

    /**
     * Holds only the latest compression pipeline, which onActivityResult reassigns each time a
     * 3048 result arrives.
     */
    private Subscription subscription;

    /**
     * Starts the screen with a bare intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TXImagePickerDemoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_image_picker_demo_activity);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btn_single).setOnClickListener(this);
        findViewById(R.id.btn_single_compress).setOnClickListener(this);
        findViewById(R.id.btn_single_crop).setOnClickListener(this);
        findViewById(R.id.btn_single_crop_max_wh).setOnClickListener(this);
        findViewById(R.id.btn_multi).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);

        mediaRecyclerView = (RecyclerView) findViewById(R.id.media_recycle_view);

        adapter = new ImagePickerAdapter();
        // Three columns with an 8-unit section decoration; onCreateViewHolder sizes each cell's
        // height.
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mediaRecyclerView.setAdapter(adapter);
        mediaRecyclerView.addItemDecoration(new GridSectionDecoration(this, 8));
        mediaRecyclerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id that matches no branch, including the
        // RecyclerView's own, does nothing.
        int id = v.getId();
        if (id == R.id.btn_single) {
            ImagePickerHelper.pickImage(this, 2048);
        } else if (id == R.id.btn_single_compress) {
            ImagePickerHelper.pickImage(this, 3048);
        } else if (id == R.id.btn_single_crop) {
            ImagePickerHelper.pickCroppedImage(this, 0.0F, 0.0F, 3048);
        } else if (id == R.id.btn_single_crop_max_wh) {
            ImagePickerHelper.pickCroppedImage(this, 16.0F, 9.0F, 3048);
        } else if (id == R.id.btn_multi) {
            ImagePickerHelper.pickImageWithLimit(this, 9, 3048);
        } else if (id == R.id.btn_camera) {
            ImagePickerHelper.pickFromCamera(this, 3048);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the grid and any running compression untouched.
        if (resultCode == RESULT_OK) {
            mediaRecyclerView.setVisibility(View.VISIBLE);

            final ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
            // The adapter copies the list, so the grid shows these images even while compression
            // is still running on them.
            adapter.setItems(images);

            // Example: a multi-pick of three images with request 3048 creates three compress
            // observables merged by flatMap, and each result is uploaded on its own; flatMap may
            // emit them out of pick order. The else branch expects at least one picked image.
            if (requestCode == 3048) {
                subscription = Observable.from(images)
                        .flatMap(
                                new Func1<TXImageModel, Observable<TXImageModel>>() {
                                    @Override
                                    public Observable<TXImageModel> call(TXImageModel imageModel) {
                                        return compress(imageModel);
                                    }

                                    // Logs the input and delegates to the large-image compressor,
                                    // which returns an observable of the compressed model.
                                    public Observable<TXImageModel> compress(TXImageModel txImageModel) {
                                        ChunkedLogger.debug("TXImagePickerDemoActivity", "compress " + txImageModel.toString());
                                        return ImageCompressor.compressImageLarge(TXImagePickerDemoActivity.this, txImageModel);
                                    }
                                }
                        )
                        .subscribe(new Action1<TXImageModel>() {
                            @Override
                            public void call(TXImageModel model) {
                                onCompressed(model);
                            }

                            // Runs once per compressed image, so each image starts its own upload.
                            public void onCompressed(TXImageModel compressedFile) {
                                ChunkedLogger.debug("TXImagePickerDemoActivity", "compressd " + compressedFile);
                                uploadImage(compressedFile);
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onCompressError(throwable);
                            }

                            // An error ends the whole stream, so images not yet emitted are not
                            // uploaded; it is only logged when non-null.
                            public void onCompressError(Throwable e) {
                                if (e != null) {
                                    ChunkedLogger.debug("TXImagePickerDemoActivity", "compressImage onError "
                                            + e.getMessage());
                                }
                            }
                        });
            } else {
                // just upload
                uploadImage(images.get(0));
            }
        }
    }

    /**
     * Uploads by file path with the two null arguments; both callback bodies are empty, so the
     * outcome is not reported anywhere.
     */
    private void uploadImage(TXImageModel model) {
        ApiRegistry.getInstance().getSecondaryApi().uploadImageWithParams(
                this,
                null,
                model.getFilePath(),
                new ServiceCallback<TXFileUploadModel>() {
                    @Override
                    public void onSuccess(ApiResult apiResult, TXFileUploadModel txFileUploadModel, Object obj) {

                    }

                    @Override
                    public void onError(ApiError apiError, Object obj) {

                    }
                },
                null
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null until the first 3048 result, which is why the check is needed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Keeps its own copy of the picked models, which setItems replaces.
     */
    class ImagePickerAdapter extends RecyclerView.Adapter {

        private ArrayList<TXImageModel> models = new ArrayList<>();

        /**
         * A null list keeps the current items; any other list replaces them all and redraws the
         * whole grid.
         */
        void setItems(List<TXImageModel> items) {
            if (items != null) {
                models.clear();
                models.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_image_picker_demo, parent, false);
            // Minimum height is a quarter of the RecyclerView's measured height, e.g. 800 px gives
            // 200 px cells.
            view.setMinimumHeight(parent.getMeasuredHeight() / 4);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImageViewHolder) {

                ImageViewHolder ivh = (ImageViewHolder) holder;
                TXImageModel model = models.get(position);
                System.out.println("TXImagePickerDemoActivity " + model.toString());
                String url = model.getImagePath();
                // Loads the image path at 150x150 into the cell and tags the item view with its
                // position.
                HandlerRegistry.getInstance().load(ivh.imageView, url, 150, 150);
                ivh.itemView.setTag(position);
            }
        }

        @Override
        public int getItemCount() {
            return models == null ? 0 : models.size();
        }

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.media_item);
        }
    }

}
