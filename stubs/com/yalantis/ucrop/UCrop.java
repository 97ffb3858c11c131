// Stand-in for the uCrop image-cropping library: UCrop, the builder that starts UCropActivity
// with a source image, a destination Uri and Options, and reads the cropped image's Uri from the
// result. Result extras: the output Uri, and the cropped size under
// "com.yalantis.ucrop.ImageWidth" / "com.yalantis.ucrop.ImageHeight". A failed crop ends with
// result code 96.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    static final String PREFIX = "com.yalantis.ucrop.";
    static final String EXTRA_INPUT_URI = PREFIX + "InputUri";
    static final String EXTRA_OUTPUT_URI = PREFIX + "OutputUri";
    static final String EXTRA_OUTPUT_IMAGE_WIDTH = PREFIX + "ImageWidth";
    static final String EXTRA_OUTPUT_IMAGE_HEIGHT = PREFIX + "ImageHeight";
    static final String EXTRA_ERROR = PREFIX + "Error";
    static final int RESULT_ERROR = 96;

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    private Intent getIntent(Context context) {
        cropIntent.setClass(context, UCropActivity.class);
        cropIntent.putExtras(cropOptionsBundle);
        return cropIntent;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** How the crop screen looks and what it writes. */
    public static class Options {

        static final String EXTRA_TOOLBAR_COLOR = PREFIX + "ToolbarColor";
        static final String EXTRA_TOOLBAR_WIDGET_COLOR = PREFIX + "ToolbarWidgetColor";
        static final String EXTRA_STATUS_BAR_COLOR = PREFIX + "StatusBarColor";
        static final String EXTRA_HIDE_BOTTOM_CONTROLS = PREFIX + "HideBottomControls";
        static final String EXTRA_COMPRESSION_FORMAT_NAME = PREFIX + "CompressionFormatName";
        static final String EXTRA_MAX_SIZE_X = PREFIX + "MaxSizeX";
        static final String EXTRA_MAX_SIZE_Y = PREFIX + "MaxSizeY";
        static final String EXTRA_ASPECT_RATIO_X = PREFIX + "AspectRatioX";
        static final String EXTRA_ASPECT_RATIO_Y = PREFIX + "AspectRatioY";
        static final String EXTRA_FREE_STYLE_CROP = PREFIX + "FreeStyleCrop";

        private final Bundle optionBundle = new Bundle();

        Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(EXTRA_TOOLBAR_WIDGET_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        /** The stand-in's crop screen has no bottom controls; the flag is kept for the caller. */
        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }

        public void withMaxResultSize(int width, int height) {
            optionBundle.putInt(EXTRA_MAX_SIZE_X, width);
            optionBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled);
        }
    }
}
