package com.baijiahulian.tianxiao.ui.share;

import com.baijiahulian.tianxiao.base.R;

/**
 * Declaration order differs from the grid order, which comes from the fragment's PLATFORMS array.
 */
public enum TXSharePlatform {
    // 微信平台
    WECHAT(R.string.tx_wechat, R.drawable.tx_selector_share_wechat),

    // 微信朋友圈
    FRIEND_CIRCLE(R.string.tx_friend_circle, R.drawable.tx_selector_share_friend_circle),

    // 新浪微博
    WEIBO(R.string.tx_sina, R.drawable.tx_selector_share_sina),

    // QQ
    QQ(R.string.tx_qq, R.drawable.tx_selector_share_qq),

    // QQ空间
    QZONE(R.string.tx_qzone, R.drawable.tx_selector_share_qzone),

    // 短信
    SMS(R.string.tx_sms, R.drawable.tx_selector_share_sms),

    // 复制链接
    COPY(R.string.tx_copy_link, R.drawable.tx_selector_share_copy_link),

    // unknown
    UNKNOWN(0, 0);

    private int mPlatformNameId;
    private int mPlatformIconId;

    TXSharePlatform(int nameId, int iconId) {
        mPlatformNameId = nameId;
        mPlatformIconId = iconId;
    }

    /**
     * Gets the name id.
     *
     * @return the name id
     */
    public int getNameId() {
        return mPlatformNameId;
    }

    /**
     * Gets the icon id.
     *
     * @return the icon id
     */
    public int getIconId() {
        return mPlatformIconId;
    }
}
