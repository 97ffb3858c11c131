package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 运行时权限：检查与申请。申请结果以 Observable&lt;Boolean&gt; 给出（全部授予为 true），在主线程发出。
 */
public class PermissionUtils {
    private static final String FRAGMENT_TAG = "unnamed.PermissionUtils.fragment";

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 录音权限
     */
    public static Observable<Boolean> request(Context context) {
        return request(context, Manifest.permission.RECORD_AUDIO);
    }

    public static Observable<Boolean> request(Context context, final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return Observable.just(false);
        }
        final PublishSubject<Boolean> subject = PublishSubject.create();
        // the request starts after the caller has subscribed
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getFragment(activity).request(missing.toArray(new String[missing.size()]), subject);
            }
        });
        return subject;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static RequestFragment getFragment(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Headless fragment that receives onRequestPermissionsResult.
     */
    public static class RequestFragment extends Fragment {
        private int nextCode = 1;
        private final android.util.SparseArray<PublishSubject<Boolean>> subjects = new android.util.SparseArray<>();

        @TargetApi(Build.VERSION_CODES.M)
        void request(String[] permissions, PublishSubject<Boolean> subject) {
            int code = nextCode++ & 0xff;
            subjects.put(code, subject);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> subject = subjects.get(requestCode);
            if (subject == null) {
                return;
            }
            subjects.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
