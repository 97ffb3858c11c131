package unnamed;

import android.content.Context;

import com.dralania.org.sdk.activity.EnrollBillActivity;
import com.dralania.org.sdk.activity.UploadImageActivity;

import java.io.File;

import rx.functions.Action1;

/**
 * Answer of the storage and camera permission request of the bill screen: when granted, opens the
 * picture picker, which uploads the picture and returns it to the bill screen.
 */
public class PickBillImageListener implements Action1<Boolean> {

    private final EnrollBillActivity.PhotoAdapter adapter;

    public PickBillImageListener(EnrollBillActivity.PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void call(Boolean granted) {
        EnrollBillActivity activity = EnrollBillActivity.PhotoAdapter.activityOf(adapter);
        if (granted == null || !granted || activity == null) {
            return;
        }
        Context context = EnrollBillActivity.PhotoAdapter.contextOf(adapter);
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String path = dir + File.separator + "bill_" + System.currentTimeMillis() + ".jpg";
        activity.startActivityForResult(UploadImageActivity.createIntent(activity, path, false), EnrollBillActivity.requestCode);
    }
}
