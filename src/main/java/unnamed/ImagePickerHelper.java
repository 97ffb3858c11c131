/*
 * Static entry points that launch the image picker screen from an activity or a support fragment.
 * Each public pick method fills an ImagePickerOptions and calls pickWithOptions, which first
 * requests image permissions. Once they are granted, it routes by choose type: type 0 asks the
 * user in a list dialog, type 1 opens the gallery and type 2 the camera. The launch methods turn
 * the options into a TXImagePickerConfig, optionally with a crop destination, and start the picker
 * for a result. The caller reads that result back in onActivityResult through getPickedImages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.ui.gallery.TXImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import rx.functions.Action1;

public class ImagePickerHelper {

    /**
     * Get picked images from {@link android.app.Activity#onActivityResult(int, int, Intent)}.
     */
    @Nullable
    public static ArrayList<TXImageModel> getPickedImages(Intent data) {
        // Delegates to the launcher, which unpacks the list from the result intent. It is marked
        // nullable, so callers must check the result before use.
        return ImagePickerLauncher.getPickedImages(data);
    }

    public static void pickImage(@NonNull Activity activity, int requestCode) {
        // Picker type 0 with choose type left at 0: single-photo picking with no crop, after the
        // user picks gallery or camera.
        ImagePickerOptions options =
                new ImagePickerOptions(0);
        pickWithOptions(activity, options, requestCode);
    }

    public static void pickCroppedImage(@NonNull Activity activity, float cropAspectX, float cropAspectY, int requestCode) {
        ImagePickerOptions options =
                new ImagePickerOptions(0);
        // Adds crop to the single-photo picker. The aspect values are passed on unchanged to the
        // cropper config.
        options.setCropEnabled(true).setCropAspect(cropAspectX, cropAspectY);
        pickWithOptions(activity, options, requestCode);
    }

    /**
     * Same as the activity variant, except the fragment's context is used for permissions, the
     * dialog and crop storage, and the picker is started from the fragment.
     */
    public static void pickCroppedImage(@NonNull Fragment fragment, float cropAspectX, float cropAspectY, int requestCode) {
        ImagePickerOptions options =
                new ImagePickerOptions(0);
        options.setCropEnabled(true).setCropAspect(cropAspectX, cropAspectY);
        pickWithOptions(fragment, options, requestCode);
    }

    public static void pickImageWithLimit(@NonNull Activity activity, int maxCount, int requestCode) {
        ImagePickerOptions options =
                new ImagePickerOptions(1);
        options.setMaxCount(maxCount);
        pickWithOptions(activity, options, requestCode);
    }

    public static void pickFromGallery(@NonNull Activity activity, int requestCode) {
        ImagePickerOptions options =
                new ImagePickerOptions(0);
        // Choose type 1 skips the dialog and goes straight to the gallery.
        options.setChooseType(1);
        pickWithOptions(activity, options, requestCode);
    }

    public static void pickFromCamera(@NonNull Activity activity, int requestCode) {
        ImagePickerOptions options =
                new ImagePickerOptions(0);
        // Choose type 2 goes straight to the camera. Crop is off here, so the camera config gets
        // no crop.
        options.setChooseType(2);
        pickWithOptions(activity, options, requestCode);
    }

    public static void pickWithOptions(@NonNull final Activity activity,
                                       @NonNull final ImagePickerOptions options,
                                       final int requestCode) {
        // Nothing is launched until the permission observable emits. A false result, or any choose
        // type other than 0, 1 or 2, ends silently with no callback to the caller.
        PermissionHelper.requestImagePermissions(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    int chooseType = options.getChooseType();
                    if (0 == chooseType) {
                        DialogBuilder.showListDialog(activity,
                                activity.getString(R.string.tx_choose_photo),
                                activity.getResources().getStringArray(R.array.tx_choose_photo),
                                new DialogBuilder.OnItemSelectListener() {
                                    @Override
                                    public void onItemSelected(DialogBuilder dialog, int which) {
                                        // The dialog is dismissed before launching. Item 0 of the
                                        // choice array opens the gallery, and any other item opens
                                        // the camera.
                                        dialog.dismiss();
                                        if (which == 0) {
                                            launchGallery(activity, options, requestCode);
                                        } else {
                                            launchCamera(activity, options, requestCode);
                                        }
                                    }
                                });
                    } else if (1 == chooseType) {
                        launchGallery(activity, options, requestCode);
                    } else if (2 == chooseType) {
                        launchCamera(activity, options, requestCode);
                    }
                }
            }
        });
    }

    /**
     * Fragment counterpart of the method above. It uses the fragment's context for the permission
     * request and the dialog, and starts the picker from the fragment.
     */
    public static void pickWithOptions(@NonNull final Fragment fragment,
                                       @NonNull final ImagePickerOptions options,
                                       final int requestCode) {
        PermissionHelper.requestImagePermissions(fragment.getContext()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    int chooseType = options.getChooseType();
                    if (0 == chooseType) {
                        DialogBuilder.showListDialog(fragment.getContext(),
                                fragment.getContext().getString(R.string.tx_choose_photo),
                                fragment.getContext().getResources().getStringArray(R.array.tx_choose_photo),
                                new DialogBuilder.OnItemSelectListener() {
                                    @Override
                                    public void onItemSelected(DialogBuilder dialog, int which) {
                                        dialog.dismiss();
                                        if (which == 0) {
                                            launchGallery(fragment, options, requestCode);
                                        } else {
                                            launchCamera(fragment, options, requestCode);
                                        }
                                    }
                                });
                    } else if (1 == chooseType) {
                        launchGallery(fragment, options, requestCode);
                    } else if (2 == chooseType) {
                        launchCamera(fragment, options, requestCode);
                    }
                }
            }
        });
    }

    private static void launchGallery(@NonNull Activity activity,
                                      @NonNull ImagePickerOptions options,
                                      int requestCode) {
        // The single-photo path honours crop but not maxCount. The multi-photo path below takes
        // maxCount but never crop, even when crop was enabled in the options.
        if (options.isPhotoPicker()) {
            TXImagePickerConfig config =
                    new TXImagePickerConfig(0);
            if (options.isCropEnabled()) {
                applyCropConfig(activity, config, options.getCropAspectX(), options.getCropAspectY());
            }
            // Starts TXImagePickerActivity with this config, so its result comes back under
            // requestCode.
            ImagePickerLauncher.with(config)
                    .target(activity, TXImagePickerActivity.class)
                    .startForResult(activity, requestCode);
        } else {
            TXImagePickerConfig config =
                    new TXImagePickerConfig(1);
            config.setMaxCount(options.getMaxCount());
            ImagePickerLauncher.with(config)
                    .target(activity, TXImagePickerActivity.class)
                    .startForResult(activity, requestCode);
        }
    }

    private static void launchGallery(@NonNull Fragment fragment,
                                      @NonNull ImagePickerOptions options,
                                      int requestCode) {
        if (options.isPhotoPicker()) {
            TXImagePickerConfig config =
                    new TXImagePickerConfig(0);
            if (options.isCropEnabled()) {
                applyCropConfig(fragment.getContext(), config, options.getCropAspectX(), options.getCropAspectY());
            }
            ImagePickerLauncher.with(config)
                    .target(fragment.getContext(), TXImagePickerActivity.class)
                    .startForResult(fragment, requestCode);
        } else {
            TXImagePickerConfig config =
                    new TXImagePickerConfig(1);
            config.setMaxCount(options.getMaxCount());
            ImagePickerLauncher.with(config)
                    .target(fragment.getContext(), TXImagePickerActivity.class)
                    .startForResult(fragment, requestCode);
        }
    }

    private static void launchCamera(@NonNull Activity activity,
                                     @NonNull ImagePickerOptions options,
                                     int requestCode) {
        // Camera capture uses config type 2. maxCount is not applied, and crop is added only when
        // enabled.
        TXImagePickerConfig config =
                new TXImagePickerConfig(2);
        if (options.isCropEnabled()) {
            applyCropConfig(activity, config, options.getCropAspectX(), options.getCropAspectY());
        }
        ImagePickerLauncher.with(config)
                .target(activity, TXImagePickerActivity.class)
                .startForResult(activity, requestCode);

    }

    private static void launchCamera(@NonNull Fragment fragment,
                                     @NonNull ImagePickerOptions options,
                                     int requestCode) {
        TXImagePickerConfig config =
                new TXImagePickerConfig(2);
        if (options.isCropEnabled()) {
            applyCropConfig(fragment.getContext(), config, options.getCropAspectX(), options.getCropAspectY());
        }
        ImagePickerLauncher.with(config)
                .target(fragment.getContext(), TXImagePickerActivity.class)
                .startForResult(fragment, requestCode);
    }

    private static void applyCropConfig(@NonNull Context context,
                                        @NonNull TXImagePickerConfig config,
                                        float aspectX,
                                        float aspectY) {
        // If the storage directory cannot be obtained, crop is left off without notice and the
        // picker runs uncropped.
        File root = StorageUtils.getStorageDir(context, "Pictures");
        if (root != null) {
            // Builds a file URI whose last segment is picker_ followed by the current millisecond
            // count, so each crop gets a new name.
            Uri destUri = new Uri.Builder()
                    .scheme("file")
                    .appendPath(root.getAbsolutePath())
                    .appendPath(String.format(Locale.US, "picker_%s", System.currentTimeMillis()))
                    .build();
            TXImagePickerCropperConfig cropConfig = new TXImagePickerCropperConfig(destUri);
            // The aspect ratio is set on the cropper config, which is then attached to the picker
            // config.
            config.setCropperConfig(cropConfig.setAspectRatio(aspectX, aspectY));
        }
    }
}
