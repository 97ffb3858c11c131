package com.baijiahulian.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.common.image.utils.BJAliyunImageUrlProcessor;
import com.baijiahulian.tianxiao.base.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 图片加载入口，基于 Fresco。DraweeView（CommonImageView 等）走 controller，普通 ImageView 走解码后直接设置。
 */
public class ImageLoader {

    /**
     * 加载前对图片地址的处理，例如阿里云图片尺寸后缀。
     */
    public interface IUrlProcessor {
        String filter(CommonImageView commonImageView, String url, ImageOptions imageOptions);
    }

    private static IUrlProcessor urlProcessor = new BJAliyunImageUrlProcessor();

    public static void displayImage(String url, ImageView imageView, ImageOptions options) {
        displayImage(url, imageView, options, null);
    }

    public static void displayImage(String url, ImageView imageView, ImageOptions options, IImageLoadListener listener) {
        if (imageView == null) {
            return;
        }
        if (options == null) {
            options = new ImageOptions.Builder().build();
        }
        if (TextUtils.isEmpty(url)) {
            showEmpty(imageView, options);
            return;
        }
        if (urlProcessor != null) {
            CommonImageView commonImageView = imageView instanceof CommonImageView ? (CommonImageView) imageView : null;
            url = urlProcessor.filter(commonImageView, url, options);
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null && url.startsWith("/")) {
            // a bare local path
            uri = Uri.fromFile(new File(url));
        }
        load(url, uri, imageView, options, listener);
    }

    public static void displayImage(File file, ImageView imageView, ImageOptions options) {
        displayImage(file, imageView, options, null);
    }

    public static void displayImage(File file, ImageView imageView, ImageOptions options, IImageLoadListener listener) {
        if (imageView == null) {
            return;
        }
        if (options == null) {
            options = new ImageOptions.Builder().build();
        }
        if (file == null) {
            showEmpty(imageView, options);
            return;
        }
        Uri uri = Uri.fromFile(file);
        load(uri.toString(), uri, imageView, options, listener);
    }

    public static void displayImage(Uri uri, ImageView imageView, ImageOptions options) {
        if (imageView == null) {
            return;
        }
        if (options == null) {
            options = new ImageOptions.Builder().build();
        }
        if (uri == null) {
            showEmpty(imageView, options);
            return;
        }
        load(uri.toString(), uri, imageView, options, null);
    }

    public static void displayImage(int resId, ImageView imageView, ImageOptions options) {
        if (imageView == null) {
            return;
        }
        if (options == null) {
            options = new ImageOptions.Builder().build();
        }
        Uri uri = UriUtil.getUriForResourceId(resId);
        load(uri.toString(), uri, imageView, options, null);
    }

    private static void ensureFresco(View view) {
        if (!Fresco.hasBeenInitialized()) {
            Context context = view.getContext().getApplicationContext();
            Fresco.initialize(context, pipelineConfig(context));
        }
    }

    /**
     * Fresco's setup: encoded images are kept in Java memory and transcoded in Java, so that the
     * pipeline needs none of Fresco's native libraries, which a host may lack (as Robolectric).
     */
    static ImagePipelineConfig pipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
    }

    private static ScalingUtils.ScaleType toFrescoScaleType(ImageOptions.ScaleType scaleType) {
        if (scaleType == null) {
            return null;
        }
        switch (scaleType) {
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            default:
                return null;
        }
    }

    private static void showEmpty(ImageView imageView, ImageOptions options) {
        int emptyRes = options.getImageResForEmptyUri();
        if (imageView instanceof DraweeView) {
            DraweeView<?> draweeView = (DraweeView<?>) imageView;
            draweeView.setController(null);
            if (draweeView.hasHierarchy() && draweeView.getHierarchy() instanceof GenericDraweeHierarchy) {
                GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) draweeView.getHierarchy();
                ScalingUtils.ScaleType scaleType = toFrescoScaleType(options.getScaleTypeOnLoading());
                if (emptyRes != 0) {
                    if (scaleType != null) {
                        hierarchy.setPlaceholderImage(emptyRes, scaleType);
                    } else {
                        hierarchy.setPlaceholderImage(emptyRes);
                    }
                } else {
                    hierarchy.setPlaceholderImage(null);
                }
                hierarchy.reset();
            }
        } else {
            imageView.setTag(R.id.tx_ids_image_tag, null);
            if (emptyRes != 0) {
                imageView.setImageResource(emptyRes);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    private static ImageRequest buildRequest(Uri uri, ImageOptions options) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        ImageOptions.ImageSize size = options.getImageSize();
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(size.getWidth(), size.getHeight()));
        }
        final ImageProcessor processor = options.getProcessor();
        if (processor != null) {
            builder.setPostprocessor(new BasePostprocessor() {
                @Override
                public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
                    processor.process(sourceBitmap, destBitmap);
                }
            });
        }
        return builder.build();
    }

    private static void load(final String url, Uri uri, final ImageView imageView, ImageOptions options,
                             final IImageLoadListener listener) {
        ensureFresco(imageView);
        ImageRequest request = buildRequest(uri, options);
        if (imageView instanceof DraweeView && ((DraweeView<?>) imageView).hasHierarchy()
                && ((DraweeView<?>) imageView).getHierarchy() instanceof GenericDraweeHierarchy) {
            DraweeView<?> draweeView = (DraweeView<?>) imageView;
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) draweeView.getHierarchy();
            applyHierarchy(hierarchy, options);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            if (listener != null) {
                                Bitmap source = imageInfo instanceof CloseableBitmap
                                        ? ((CloseableBitmap) imageInfo).getUnderlyingBitmap() : null;
                                Bitmap bitmap = source == null ? null : source.copy(
                                        source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig(), false);
                                int width = imageInfo == null ? 0 : imageInfo.getWidth();
                                int height = imageInfo == null ? 0 : imageInfo.getHeight();
                                listener.onSuccess(url, imageView, bitmap, width, height);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            if (listener != null) {
                                listener.onFailed(url, imageView, new ImageLoadError(throwable));
                            }
                        }
                    })
                    .build();
            draweeView.setController(controller);
        } else {
            loadIntoImageView(url, request, imageView, options, listener);
        }
    }

    private static void applyHierarchy(GenericDraweeHierarchy hierarchy, ImageOptions options) {
        ScalingUtils.ScaleType loadingScale = toFrescoScaleType(options.getScaleTypeOnLoading());
        if (options.getImageOnLoading() != null) {
            if (loadingScale != null) {
                hierarchy.setPlaceholderImage(options.getImageOnLoading(), loadingScale);
            } else {
                hierarchy.setPlaceholderImage(options.getImageOnLoading());
            }
        } else if (options.getImageResOnLoading() != 0) {
            if (loadingScale != null) {
                hierarchy.setPlaceholderImage(options.getImageResOnLoading(), loadingScale);
            } else {
                hierarchy.setPlaceholderImage(options.getImageResOnLoading());
            }
        }
        if (options.getImageResOnFail() != 0) {
            ScalingUtils.ScaleType failScale = toFrescoScaleType(options.getScaleTypeOnFail());
            if (failScale != null) {
                hierarchy.setFailureImage(options.getImageResOnFail(), failScale);
            } else {
                hierarchy.setFailureImage(options.getImageResOnFail());
            }
        }
        ScalingUtils.ScaleType imageScale = toFrescoScaleType(options.getScaleTypeOnImage());
        if (imageScale != null) {
            hierarchy.setActualImageScaleType(imageScale);
        }
    }

    /**
     * For a plain ImageView: shows the loading image, then sets the decoded bitmap on the UI
     * thread if the view still waits for the same url.
     */
    private static void loadIntoImageView(final String url, ImageRequest request, final ImageView imageView,
                                          final ImageOptions options, final IImageLoadListener listener) {
        imageView.setTag(R.id.tx_ids_image_tag, url);
        if (options.getImageOnLoading() != null) {
            imageView.setImageDrawable(options.getImageOnLoading());
        } else if (options.getImageResOnLoading() != 0) {
            imageView.setImageResource(options.getImageResOnLoading());
        }
        Fresco.getImagePipeline().fetchDecodedImage(request, null)
                .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference<CloseableImage> ref = dataSource.getResult();
                        if (ref == null) {
                            onFailureImpl(dataSource);
                            return;
                        }
                        try {
                            CloseableImage image = ref.get();
                            if (!(image instanceof CloseableBitmap)) {
                                onFailureImpl(dataSource);
                                return;
                            }
                            if (!url.equals(imageView.getTag(R.id.tx_ids_image_tag))) {
                                return;
                            }
                            Bitmap source = ((CloseableBitmap) image).getUnderlyingBitmap();
                            // the pipeline owns the pooled bitmap, keep a copy for the view
                            Bitmap bitmap = source.copy(source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig(), false);
                            imageView.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onSuccess(url, imageView, bitmap, bitmap.getWidth(), bitmap.getHeight());
                            }
                        } finally {
                            CloseableReference.closeSafely(ref);
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (url.equals(imageView.getTag(R.id.tx_ids_image_tag)) && options.getImageResOnFail() != 0) {
                            imageView.setImageResource(options.getImageResOnFail());
                        }
                        if (listener != null) {
                            Throwable cause = dataSource == null ? null : dataSource.getFailureCause();
                            listener.onFailed(url, imageView, new ImageLoadError(cause));
                        }
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }
}
