package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.dralania.org.sdk.api.model.ShareContentModel;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 机构端的分享面板：把 ShareContentModel 交给 TXShareFragment 显示在指定容器中，分享结束时通知页面
 * （页面实现 ShareListener）。最近显示过的分享内容留作缓存。
 */
public class ShareHelper {

    public interface ShareListener {
        void onShareDismiss();

        void onShareFinish(boolean success);
    }

    private static ShareContentModel cachedModel;

    public static ShareContentModel getCachedModel() {
        return cachedModel;
    }

    /** 请求机构的分享内容 */
    public static RequestCanceller loadShareModel(Context context, ApiClient.Callback<ShareContentModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        return ApiClient.post(context, "/org/getShareInfo.json", params, ShareContentModel.class, callback);
    }

    /**
     * 显示全部分享渠道
     */
    public static void showShareModel(FragmentActivity activity, int containerId, ShareContentModel model) {
        if (model == null || model.data == null) {
            return;
        }
        cachedModel = model;
        TXShareFragment fragment = TXShareFragment.show(activity, containerId);
        fragment.setShareCallback(toShareContent(model.data));
        fragment.setShareListener(new FinishListener(activity));
    }

    /**
     * 只显示 channel 一个渠道，channel 为 TXSharePlatform 的序号
     */
    public static void showShareChannel(FragmentActivity activity, int containerId, int channel, int count,
                                        ShareContentModel.ShareContent content) {
        if (content == null) {
            return;
        }
        TXSharePlatform[] platforms = TXSharePlatform.values();
        TXShareFragment fragment = TXShareFragment.showWithFullShare(activity, containerId, false);
        if (channel >= 0 && channel < platforms.length) {
            ArrayList<TXSharePlatform> list = new ArrayList<>(1);
            list.add(platforms[channel]);
            fragment.addPlatforms(list);
        }
        fragment.setShareCallback(toShareContent(content));
        fragment.setShareListener(new FinishListener(activity));
    }

    private static ShareContent toShareContent(ShareContentModel.Result data) {
        ShareContent content = new ShareContent();
        content.title = data.title;
        content.text = data.content;
        content.content = data.content;
        content.imageUrl = data.pic;
        content.url = data.url;
        if (data.weixin_friend != null) {
            if (TextUtils.isEmpty(content.title)) content.title = data.weixin_friend.title;
            if (TextUtils.isEmpty(content.text)) content.text = content.content = data.weixin_friend.content;
            if (TextUtils.isEmpty(content.imageUrl)) content.imageUrl = data.weixin_friend.pic;
            if (TextUtils.isEmpty(content.url)) content.url = data.weixin_friend.url;
        }
        content.siteUrl = content.url;
        return content;
    }

    private static ShareContent toShareContent(ShareContentModel.ShareContent source) {
        ShareContent content = new ShareContent();
        content.title = source.title;
        content.text = source.content;
        content.content = source.content;
        content.imageUrl = source.pic;
        content.url = source.url;
        content.siteUrl = source.url;
        return content;
    }

    private static class FinishListener implements TXShareFragment.ShareListener {
        private final FragmentActivity activity;

        FinishListener(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPlatformShared() {
        }

        @Override
        public void onShareResult2(TXSharePlatform shareType, ApiError2 apiError2) {
            ShareResultToast.showResultToast(activity, shareType, apiError2);
            if (activity instanceof ShareListener) {
                ((ShareListener) activity).onShareFinish(apiError2 == null || apiError2.code == 0);
            }
        }
    }
}
