package unnamed;

import android.Manifest;
import android.content.Context;

import rx.Observable;
import rx.functions.Action1;

/**
 * 启动时的基础权限，以及带回调的权限申请：with(context) 申请拍照/存储，forLocation(context) 申请定位，
 * 结果交给回调 Action1&lt;Boolean&gt;。
 */
public class PermissionRequester {

    private final Context context;
    private final String[] permissions;

    private PermissionRequester(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public static PermissionRequester with(Context context) {
        return new PermissionRequester(context, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static PermissionRequester forLocation(Context context) {
        return new PermissionRequester(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void request(Action1<Boolean> callback) {
        PermissionUtils.request(context, permissions).subscribe(callback);
    }

    /** 启动必需：设备信息 */
    public static Observable<Boolean> checkBasicPermissions(Context context) {
        return PermissionUtils.request(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static Observable<Boolean> requestStoragePermissions(Context context) {
        return PermissionUtils.request(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 通讯录 */
    public static Observable<Boolean> requestPermission(Context context) {
        return PermissionUtils.request(context, Manifest.permission.READ_CONTACTS);
    }
}
