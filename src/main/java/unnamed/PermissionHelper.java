package unnamed;

import android.Manifest;
import android.content.Context;

import rx.Observable;

/**
 * 各功能需要的运行时权限
 */
public class PermissionHelper {

    /** 拍照/相册 */
    public static Observable<Boolean> requestImagePermissions(Context context) {
        return PermissionUtils.request(context, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 定位 */
    public static Observable<Boolean> requestLocationPermission(Context context) {
        return PermissionUtils.request(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** 拨打电话 */
    public static Observable<Boolean> requestCallPermission(Context context) {
        return PermissionUtils.request(context, Manifest.permission.CALL_PHONE);
    }

    /** 意见反馈（截图、录音附件） */
    public static Observable<Boolean> requestFeedbackPermissions(Context context) {
        return PermissionUtils.request(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }
}
