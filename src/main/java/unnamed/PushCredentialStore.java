/*
 * Stores and reads the appId/appKey pair for the Huawei, Xiaomi and Getui push channels in
 * PushPreferences. Keys are built from a fixed prefix plus the channel name. saveCredentials
 * copies all three pairs from any PushConfig, and the getters read them back one at a time, so the
 * store itself serves as a PushConfig backed by the saved values.
 */
package unnamed;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;

/**
 * Persists per-channel push credentials.
 */
class PushCredentialStore implements PushConfig {

    /**
     * Private, and the holder provides the single instance.
     */
    private PushCredentialStore() {
    }

    public static PushCredentialStore getInstance() {
        return PushCredentialStoreHolder.INSTANCE;
    }

    @Override
    public String getHuaweiAppId() {
        // Returns "" when nothing was saved for the channel, never null from the default.
        return readChannelAppId(TXPushChannel.HUAWEI);
    }

    @Override
    public String getHuaweiAppKey() {
        return readChannelAppKey(TXPushChannel.HUAWEI);
    }

    @Override
    public String getXiaomiAppId() {
        return readChannelAppId(TXPushChannel.XIAOMI);
    }

    @Override
    public String getXiaomiAppKey() {
        return readChannelAppKey(TXPushChannel.XIAOMI);
    }

    @Override
    public String getGetuiAppId() {
        return readChannelAppId(TXPushChannel.GETUI);
    }

    @Override
    public String getGetuiAppKey() {
        return readChannelAppKey(TXPushChannel.GETUI);
    }

    /**
     * Overwrites all six values, including with whatever empty values the source returns, so a
     * partial PushConfig clears the channels it leaves blank.
     */
    void saveCredentials(PushConfig pushCredentials) {
        saveChannelCredentials(TXPushChannel.HUAWEI, pushCredentials.getHuaweiAppId(), pushCredentials.getHuaweiAppKey());
        saveChannelCredentials(TXPushChannel.XIAOMI, pushCredentials.getXiaomiAppId(), pushCredentials.getXiaomiAppKey());
        saveChannelCredentials(TXPushChannel.GETUI, pushCredentials.getGetuiAppId(), pushCredentials.getGetuiAppKey());
    }

    private void saveChannelCredentials(TXPushChannel channel, String appId, String appKey) {
        // The id and key go under separate keys: "push.channel.app.id." and
        // "push.channel.app.key." each followed by channel.getName().
        PushPreferences.getInstance().putString("push.channel.app.id." + channel.getName(), appId);
        PushPreferences.getInstance().putString("push.channel.app.key." + channel.getName(), appKey);
    }

    private String readChannelAppId(TXPushChannel channel) {
        return PushPreferences.getInstance().getString("push.channel.app.id." + channel.getName(), "");
    }

    private String readChannelAppKey(TXPushChannel channel) {
        return PushPreferences.getInstance().getString("push.channel.app.key." + channel.getName(), "");
    }

    static class PushCredentialStoreHolder {
        public static final PushCredentialStore INSTANCE = new PushCredentialStore();
    }
}
