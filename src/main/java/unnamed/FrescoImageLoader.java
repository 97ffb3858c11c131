/*
 * Loads a local image file into an ImageView through Fresco's image pipeline and sets the decoded
 * result as a drawable on the UI thread. Both public entry points turn the path into a file URI
 * request with resize options, subscribe to the decoded-image data source, and build the drawable
 * with toDrawable, which wraps rotated images in an OrientedDrawable. loadImage shows a failure
 * image on errors and ignores a result when the view's tag names a different path.
 * loadImageWithCallback reports success or failure to a caller-supplied callback instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * fresco image loader
 */
public class FrescoImageLoader implements ImageLoader2 {

    @Override
    public void loadImage(@NonNull final ImageView imageView, @NonNull final String path, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path));

        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        builder.setResizeOptions(resizeOptions);

        ImageRequest imageRequest = builder.build();

        // A null caller context is passed, and the subscriber runs on
        // UiThreadImmediateExecutorService, so the ImageView is only touched on the main thread.
        Fresco.getImagePipeline().
                fetchDecodedImage(imageRequest, null)
                .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                               @Override
                               protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>>
                                                                      dataSource) {
                                   // getResult gives this subscriber its own reference, so it is
                                   // closed in the finally block even when the view is left
                                   // unchanged.
                                   CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                                   if (imageReference != null) {
                                       try {
                                       // use result
                                       if (null != imageView.getTag(R.id.tx_ids_image_tag)) {
                                           if (path.equals(imageView.getTag(R.id.tx_ids_image_tag))) {
                                               Drawable drawable = toDrawable(imageView.getContext(), imageReference.get());
                                               imageView.setImageDrawable(drawable);
                                           }
                                       } else {
                                           Drawable drawable = toDrawable(imageView.getContext(), imageReference.get());
                                           imageView.setImageDrawable(drawable);
                                       }
                                       } finally {
                                           CloseableReference.closeSafely(imageReference);
                                       }
                                   } else {
                                       // A finished request with no image is handled like a
                                       // pipeline failure, so the view still shows the failure
                                       // image.
                                       onFailureImpl(dataSource);
                                   }
                               }

                               @Override
                               protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                   // Reached both for pipeline failures and from the null-result
                                   // branch above.
                                   imageView.setImageResource(R.drawable.tx_ic_img_fail);
                               }
                           },
                        UiThreadImmediateExecutorService.getInstance());

    }

    @Override
    public void loadImageWithCallback(@NonNull final ImageView view, @NonNull final String path, int width, int height,
                                      ImageLoadCallback callback) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path));

        // Resize options are added only when both sizes are positive. For example, 0 by 300
        // requests the image with no resize hint.
        if (width > 0 && height > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            builder.setResizeOptions(resizeOptions);
        }
        fetchAndSetImage(builder.build(), view, callback);
    }

    /**
     * Expects a CloseableStaticBitmap and wraps its bitmap in a themed BitmapDrawable. A known
     * nonzero rotation such as 90 wraps that drawable in an OrientedDrawable, which draws it
     * turned by 90 degrees.
     */
    private Drawable toDrawable(Context context, CloseableImage closeableImage) {
        CloseableStaticBitmap image = (CloseableStaticBitmap) closeableImage;

        BitmapDrawable toReturn = createBitmapDrawable(context, image.getUnderlyingBitmap());

        // -1 means the rotation angle is unknown
        if (image.getRotationAngle() == 0 || image.getRotationAngle() == -1) {
            return toReturn;
        } else {
            return new OrientedDrawable(toReturn, image.getRotationAngle());
        }
    }

    /**
     * Unlike loadImage, this makes no tag check, so a result arriving later replaces an earlier
     * one. Each outcome goes to the optional callback.
     */
    private void fetchAndSetImage(ImageRequest imageRequest, final ImageView imageView,
                                  final ImageLoadCallback callback) {

        Fresco.getImagePipeline().
                fetchDecodedImage(imageRequest, null)
                .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                        // Returning before the try block is correct here, because with a null
                        // result there is no reference to close.
                        if (imageReference == null) {
                            onFailureImpl(dataSource);
                            return;
                        }
                        try {
                            Drawable drawable = toDrawable(imageView.getContext(), imageReference.get());
                            if (drawable == null) {
                                onFailureImpl(dataSource);
                                return;
                            }
                            imageView.setImageDrawable(drawable);
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        } catch (UnsupportedOperationException e) {
                            onFailureImpl(dataSource);
                        } finally {
                            CloseableReference.closeSafely(imageReference);
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (null != callback) {
                            if (dataSource == null) {
                                callback.onFailure(new NullPointerException("data source is null."));
                            } else {
                                // getFailureCause can be null when this is reached from the
                                // null-result or exception branches, because the data source
                                // itself did not fail.
                                callback.onFailure(dataSource.getFailureCause());
                            }
                        }
                    }
                },
                UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Uses the context's resources so the bitmap is drawn at the screen's density. On Lollipop and
     * later, a themable drawable also gets the context's theme. A null context still yields a
     * drawable, with null resources.
     */
    private static BitmapDrawable createBitmapDrawable(Context context, Bitmap bitmap) {
        BitmapDrawable drawable;
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable
                    .canApplyTheme()) {
                drawable.applyTheme(context.getTheme());
            }
        } else {
            drawable = new BitmapDrawable(null, bitmap);
        }

        return drawable;
    }
}
