package unnamed;

/**
 * App id and app key of each push channel (Getui, Xiaomi, Huawei). PushConfigProvider gives the
 * app's own values; PushCredentialStore keeps the last ones used.
 */
public interface PushConfig {

    String getHuaweiAppId();

    String getHuaweiAppKey();

    String getXiaomiAppId();

    String getXiaomiAppKey();

    String getGetuiAppId();

    String getGetuiAppKey();
}
