package unnamed;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

/** Screen that shows the result of sharing a live lesson. */
public interface LessonLiveView {
    void onShareResult(TXSharePlatform platform, ApiError error);
}
