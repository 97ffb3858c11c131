package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;

public class ScrollToBottomTask implements Runnable {
    private final TXWeixinConsultActivity activity;

    public ScrollToBottomTask(TXWeixinConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.scrollToBottom();
        }
    }
}
