/*
 * Singleton request configuration that builds the HTTP headers for each request. They hold app and
 * device metadata from the deploy manager, a fresh log id, and an auth signature. The signature is
 * the MD5 hex digest of the auth token, the first two URL path segments, a millisecond timestamp
 * and a fixed salt. That timestamp is also sent as its own header. A second header set carries
 * only the user number and the app version. Caching is on only in beta and online, and the retry
 * count is fixed at 15.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.UUID;

public class NetworkConfig implements RequestConfig {

    private NetworkConfig() {
    }

    /**
     * The nested holder class is loaded on the first call, so the instance is created lazily and
     * exactly once by the class loader.
     */
    public static NetworkConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 自定义http header
     *
     * @return headers
     */
    @Override
    public Hashtable<String, String> getHeaders(String url) {
        Hashtable<String, String> headers = new Hashtable<>();

        // Each metadata header is added only when its value is non-empty, because a Hashtable
        // throws on null values.
        if (!StringUtils.isEmpty(TXDeployManager.getAppVersion())) {
            headers.put("version", TXDeployManager.getAppVersion());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getApiVersion())) {
            headers.put("api", TXDeployManager.getApiVersion());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getDeviceInfo())) {
            headers.put("platform", TXDeployManager.getDeviceInfo());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getOsVersion())) {
            headers.put("os", TXDeployManager.getOsVersion());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getImei())) {
            headers.put("l_imei", TXDeployManager.getImei());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getPreviousUuid())) {
            headers.put("l_mac", TXDeployManager.getPreviousUuid());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getUuid())) {
            headers.put("uuid", TXDeployManager.getUuid());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getChannel())) {
            headers.put("channel", TXDeployManager.getChannel());
        }

        // The signature uses the full request URL, so it must be computed for each request rather
        // than cached.
        addSignature(headers, url, AccountManager.getInstance().getAuthToken());

        // A new random UUID on every call gives each request a distinct log id.
        headers.put("logId", UUID.randomUUID().toString());

        headers.put("scheme", "bjhltx");

        return headers;
    }

    @Override
    public boolean isCacheable() {
        return TXDeployManager.EnvironmentType.TYPE_BETA == TXDeployManager.getEnvironment() || TXDeployManager.EnvironmentType.TYPE_ONLINE == TXDeployManager.getEnvironment();
    }

    @Override
    public Hashtable<String, String> getHeaders() {
        Hashtable<String, String> headers;

        headers = new Hashtable<>(1);
        headers.put("userNumber", String.valueOf(AccountManager.getInstance().getUserNumber()));
        headers.put("version", TXDeployManager.getAppVersion());
        return headers;
    }

    @Override
    public int getRetryCount() {
        return 15;
    }

    /**
     * 添加接口鉴权所需要的那些参数
     */
    private void addSignature(Hashtable<String, String> headers, String url, String authToken) {
        // The timestamp is read once so that the signed value and the timestamp header carry the
        // same number.
        Long timestamp = System.currentTimeMillis();
        String signature = buildSignature(url, authToken, timestamp);
        // auth_token is sent only when logged in. Signature and timestamp are always added, and
        // the signature may be empty.
        if (!StringUtils.isEmpty(authToken)) {
            headers.put("auth_token", authToken);
        }
        headers.put("signature", signature);
        headers.put("timestamp", timestamp.toString());
    }


    /**
     * 生成签名
     */
    private String buildSignature(String url, String authToken, Long timestamp) {
        String result = "";

        // An empty URL yields an empty signature rather than an exception.
        if (StringUtils.isEmpty(url)) {
            return result;
        }

        String pathWithParams;
        try {
            URL urlObj = new URL(url);
            // getPath drops the scheme, host and query string, so query parameters never enter the
            // signature.
            pathWithParams = urlObj.getPath();

        } catch (MalformedURLException e) {
            ChunkedLogger.error("TXNetworkConfig", "format url catch exception e" + e.getMessage());
            // Fallback strips only the scheme prefix, leaving the host at the front. The next step
            // removes the host.
            if (url.startsWith("https://")) {
                pathWithParams = url.substring("https://".length(), url.length());
            } else {
                pathWithParams = url.substring("http://".length(), url.length());
            }
        }


        // Drops everything up to the first slash. Example: path "/a/b/c.json" becomes "a/b/c.json"
        // and splits into "a", "b", "c.json". In the fallback, "host/a/b" becomes "a/b".
        pathWithParams = pathWithParams.substring(pathWithParams.indexOf("/") + 1, pathWithParams.length());

        // 取路径的前两段参与签名
        String[] pathSplitGroup = pathWithParams.split("/");
        // A path with a single segment, such as "/x.json", gives an empty signature.
        if (pathSplitGroup.length < 2) {
            return result;
        }

        String grp1 = pathSplitGroup[0];
        String grp2 = pathSplitGroup[1];

        // The token leads the signed string only when present. Example: token T, path
        // "/a/b/c.json", time 1000 gives md5("Tab1000" + salt).
        if (!StringUtils.isEmpty(authToken)) {
            result = authToken + grp1 + grp2 + timestamp + "YOUR_SIGNATURE_SALT";
        } else {
            result = grp1 + grp2 + timestamp + "YOUR_SIGNATURE_SALT";
        }
        result = md5(result);
        return result;
    }

    private String md5(String string) {
        byte[] hash;
        String result = "";
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(string.getBytes("UTF-8"));
            hash = algorithm.digest();

            StringBuilder hex = new StringBuilder();
            for (byte aHash : hash) {
                // Masking turns the signed byte into 0–255. Values under 16 get a leading zero, so
                // the result is always 32 lowercase hex characters.
                int v = aHash & 0xFF;
                if (v < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toString(v, 16));
            }
            result = hex.toString();
        } catch (Exception e) {
            ChunkedLogger.error("TXNetworkConfig", "md5 error, e:" + e.getLocalizedMessage());
        }
        return result;
    }

    static class SingletonHolder {
        public static final NetworkConfig INSTANCE = new NetworkConfig();
    }
}
