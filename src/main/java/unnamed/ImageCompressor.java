/*
 * Makes a downscaled, re-encoded copy of an image file and records its path on the image model.
 * compressImageAsync does the work on an io thread and delivers the result on the main thread. It
 * checks the inputs, names a cache file from the limit, quality and source path, and reuses that
 * file if it is valid. Otherwise it calls compressToFile, which picks a decode sample size,
 * rescales the decoded bitmap against the limit, rotates non-PNG images, and passes the bitmap to
 * saveBitmap to encode and write.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.IntRange;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/// Compressing images with multi thread.
public class ImageCompressor {
    //Compress image can be executed in background thread, callback task in UI thread is returned
    public static Observable<TXImageModel> compressImageAsync(final Context context, @IntRange(from = 0, to = 100) final int quality, final TXImageModel model, @IntRange(from = 0, to = 1024 * 4) final int maxSize) {
        // Every failure path ends in onErrorReturn below, which hands back the untouched model, so
        // subscribers get a model rather than an error; compressedPath is set only when a cached
        // or new file exists.
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXImageModel>() {
            @Override
            public void call(Subscriber<? super TXImageModel> subscriber) {
                if (context == null || model == null) {
                    subscriber.onError(new Exception("context == null || model == null"));
                    return;
                }

                String originPath = model.getFilePath();
                if (!ImageFileUtils.isValidPath(originPath)) {
                    subscriber.onError(new Exception("fileValid"));
                    return;
                }

                // Without a Pictures directory the model is emitted unchanged, with no compressed
                // path.
                File compressDir = StorageUtils.getDir(context, "Pictures");

                if (compressDir == null) {
                    ChunkedLogger.debug("TXImageCompressionUtil", "imageDir == null");
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                    return;
                }

                // The limit, the quality and a hash of the source path key the cache file, so one
                // image at 800 and at 1280 gets two files, as do 80 and 100 at 1280.
                String fileName = "compress_" + maxSize + "_" + quality + "_" + StringUtils.toMD5(originPath);

                File resultFile = StorageUtils.getFile(context, "Pictures", fileName, false);

                if (resultFile == null) {
                    subscriber.onError(new Exception("fileValid"));
                    return;
                }

                // A valid file under the same key is reused without decoding the source again.
                if (ImageFileUtils.isValidFile(resultFile)) {
                    ChunkedLogger.debug("TXImageCompressionUtil", "had compress");
                    model.setCompressedPath(resultFile.getAbsolutePath());
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                } else {
                    // A null result leaves the model's compressed path as it was, but the model is
                    // still emitted.
                    resultFile = compressToFile(model, quality, resultFile, maxSize);
                    if (resultFile != null) {
                        model.setCompressedPath(resultFile.getAbsolutePath());
                    }

                    subscriber.onNext(model);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, TXImageModel>() {
            @Override
            public TXImageModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug("TXImageCompressionUtil", "onErrorReturn " + throwable.getMessage());
                }
                // Errors are logged and replaced by the original model, so the stream completes
                // normally.
                return model;
            }
        });
    }

    /**
     * Default (low quality) of compressed image
     *
     * @param context current context (or application context)
     * @param model   image to compress
     * @return Observable<TXImageModel> which can be subscribed
     */
    public static Observable<TXImageModel> compressImage(Context context, TXImageModel model) {
        // Presets are 80 and 800 here, 80 and 1280 for the large one, and 100 and 1280 for high
        // quality; each gets its own cache file.
        return compressImageAsync(context, 80, model, 800);
    }

    public static Observable<TXImageModel> compressImageLarge(Context context, TXImageModel model) {
        return compressImageAsync(context, 80, model, 1280);
    }

    public static Observable<TXImageModel> compressImageHighQuality(Context context, TXImageModel model) {
        return compressImageAsync(context, 100, model, 1280);
    }

    public static File compressToFile(TXImageModel image, @IntRange(from = 0, to = 100) int imageQuality, File resultFile, @IntRange(from = 0, to = 1024 * 4) int limit) {
        // The sample size is computed from the model's width and height, which ensureImageSize is
        // relied on to fill before they are read.
        ImageFileUtils.ensureImageSize(image);

        int inSampleSize = 1;
        int preWidth = image.getWidth();
        int preHeight = image.getHeight();
        float scaledRatio = 0.0f;
        // If both sides are within the limit, the image decodes at full size and scaledRatio stays
        // zero. For a normal aspect ratio the longer side sets the step: 4000x3000 at 800 gives
        // 4000/800 = 5. For a strip beyond 2:1 either way, the shorter side sets the step, rounded
        // up, and only when both sides exceed the limit: 2000x10000 at 800 gives ceil(2000/800) =
        // 3, while 600x5000 stays at 1.
        if ((preWidth > limit || preHeight > limit)) {
            scaledRatio = (float) preWidth / preHeight;
            if (scaledRatio > 2.0f || scaledRatio < 0.5f) {
                //压缩极端长图
                if (!(preWidth <= limit || preHeight <= limit)) {
                    inSampleSize = (int) Math.ceil((double) Math.min(preWidth, preHeight) / limit);
                }
            } else {
                inSampleSize = Math.max(preWidth, preHeight) / limit;
            }
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize is only a hint to the decoder, so the steps below measure the decoded
        // bitmap instead of assuming the source size was divided exactly.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        String filePath = image.getFilePath();
        Bitmap resultImage = BitmapFactory.decodeFile(filePath, opts);

        int width = resultImage.getWidth();
        int height = resultImage.getHeight();

        // This second pass works on the real decoded size. A normal image is scaled so its longer
        // side equals the limit: a 1000x750 decode at 800 has ratio 1.25 and becomes 800x600.
        if (width > limit || height > limit) {
            if ((scaledRatio > 2.0f || scaledRatio < 0.5f)) {
                //压缩极端长图
                if (!(width <= limit || height <= limit)) {
                    scaledRatio = (float) Math.min(width, height) / limit;
                    height = (int) ((float) height / scaledRatio);
                    width = (int) ((float) width / scaledRatio);
                }

                // Caps each side at 4096, width first and then height, keeping the aspect ratio:
                // 800x8000 becomes 409x4096.
                if (width > 1024 * 4 || height > 1024 * 4) {
                    if (width > 1024 * 4) {
                        float scale = (float) width / (1024 * 4);
                        width = 1024 * 4;
                        height = (int) ((float) height / scale);
                    }

                    if (height > 1024 * 4) {
                        float scale = (float) height / (1024 * 4);
                        height = 1024 * 4;
                        width = (int) ((float) width / scale);
                    }

                    resultImage = Bitmap.createScaledBitmap(resultImage, width, height, false);
                }

            } else {
                scaledRatio = (float) Math.max(width, height) / limit;
                height = (int) ((float) height / scaledRatio);
                width = (int) ((float) width / scaledRatio);
                resultImage = Bitmap.createScaledBitmap(resultImage, width, height, false);
            }
        }
        // The model gets the size of the bitmap being saved, measured before any rotation below.
        image.setWidth(resultImage.getWidth());
        image.setHeight(resultImage.getHeight());

        //output resultImage
        String mimeType = opts.outMimeType;
        // outMimeType was filled by the decode above. PNG output is saved without rotation;
        // anything else is rotated by the degrees ImageRotationUtils reports for the source and
        // saved as JPEG.
        if (mimeType != null && mimeType.contains("png")) {
            resultFile = saveBitmap(resultFile, resultImage, Bitmap.CompressFormat.PNG, imageQuality);
        } else {
            int rotation = ImageRotationUtils.getRotationDegree(filePath);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            Bitmap oldBitmap = resultImage;
            resultImage = rotateBitmap(rotation, resultImage);
            // rotateBitmap returns its input when the angle is zero, so the old bitmap is recycled
            // only when a new one was made.
            if (oldBitmap != resultImage) {
                oldBitmap.recycle();
            }

            resultFile = saveBitmap(resultFile, resultImage, compressFormat, imageQuality);
        }

        return resultFile;
    }

    // Rotates the bitmap by the given number of degrees; returns the same bitmap when no rotation is needed
    private static Bitmap rotateBitmap(int angel, Bitmap resultImage) {
        // At zero degrees no copy is made; otherwise a new, filtered bitmap of the rotated size is
        // created.
        if (angel != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angel);
            resultImage = Bitmap.createBitmap(resultImage, 0, 0, resultImage.getWidth(), resultImage.getHeight(), matrix, true);
        }
        return resultImage;
    }

    private static File saveBitmap(File resultFile, Bitmap resultImage, Bitmap.CompressFormat compressFormat, int imageQuality) {
        if (resultImage == null) {
            return null;
        }

        // Creates missing parent directories and the empty file; a failure here returns null
        // before any encoding.
        if (!resultFile.exists()) {
            try {
                resultFile.getParentFile().mkdirs();
                resultFile.createNewFile();
            } catch (IOException e) {
                ChunkedLogger.debug("TXImageCompressionUtil", "result create fail " + e.getMessage());
                return null;
            }
        }

        // The whole image is encoded into memory first, with a starting buffer of one byte per
        // pixel, and then written in one step.
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream(resultImage.getWidth() * resultImage.getHeight());
        ChunkedLogger.debug("TXImageCompressionUtil", "compress quality " + imageQuality);
        resultImage.compress(compressFormat, imageQuality, imageStream);

        FileOutputStream fileStream = null;

        try {
            fileStream = new FileOutputStream(resultFile);
            imageStream.writeTo(fileStream);
            fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            resultFile.delete();
            return null;
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                // The bitmap is recycled on success and on failure, so callers must not use it
                // after this call.
                resultImage.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return resultFile;
    }
}
