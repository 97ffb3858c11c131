package unnamed;

import android.support.v4.app.FragmentActivity;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

/**
 * 直播/课程页的分享：弹出分享面板，结果交给页面的 onShareResult
 */
public class LiveActionDispatcher {

    public static void showShareDialog(FragmentActivity activity, ShareContent content, final LessonLiveView view) {
        ShareDialogHelper.showShareDialog(activity, content, new ShareCallback() {
            @Override
            public void onShareResult(TXSharePlatform platform, ApiError2 error) {
                if (view != null) {
                    view.onShareResult(platform, error);
                }
            }
        });
    }
}
