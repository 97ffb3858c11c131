/*
 * Mutable option set that ImagePickerHelper reads when it decides how to launch the picker. The
 * setters return this, so calls can be chained.
 */
package unnamed;

public class ImagePickerOptions {
    // 0: let the user choose, 1: gallery, 2: camera
    private int chooseType = 0;
    /**
     * A value of 0 selects the single-photo picker, which supports crop. Any other value selects
     * the multi-photo picker, limited by maxCount.
     */
    private int pickerType = 0;
    private boolean cropEnabled;
    private float cropAspectX;
    private float cropAspectY;
    /**
     * Upper bound for the multi-photo picker; starts at 9.
     */
    private int maxCount = 9;

    public ImagePickerOptions(int pickerType) {
        this.pickerType = pickerType;
    }

    public ImagePickerOptions setChooseType(int chooseType) {
        this.chooseType = chooseType;
        return this;
    }

    public ImagePickerOptions setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        return this;
    }

    public ImagePickerOptions setCropAspect(float cropAspectX, float cropAspectY) {
        this.cropAspectX = cropAspectX;
        this.cropAspectY = cropAspectY;
        return this;
    }

    public ImagePickerOptions setMaxCount(int max) {
        // Zero or negative values are ignored, so setMaxCount(0) keeps the previous value.
        if (max > 0) this.maxCount = max;
        return this;
    }

    public int getChooseType() {
        return chooseType;
    }

    public boolean isPhotoPicker() {
        return pickerType == 0;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public float getCropAspectX() {
        return cropAspectX;
    }

    public float getCropAspectY() {
        return cropAspectY;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
