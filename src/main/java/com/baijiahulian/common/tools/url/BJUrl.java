package com.baijiahulian.common.tools.url;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * A parsed URL: protocol, host, port, path and the decoded query parameters.
 */
public class BJUrl {

    private String url;
    private String protocol;
    private String host;
    private int port = -1;
    private String path;
    private String query;
    private HashMap<String, String> parameters = new HashMap<>();

    private BJUrl() {
    }

    /**
     * Returns null for a null or empty string, or one without "://".
     */
    public static BJUrl parse(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd <= 0) {
            return null;
        }
        BJUrl result = new BJUrl();
        result.url = url;
        result.protocol = url.substring(0, schemeEnd);
        String rest = url.substring(schemeEnd + 3);
        int hash = rest.indexOf('#');
        int q = rest.indexOf('?');
        if (q >= 0 && hash >= 0 && hash < q) {
            // '?' inside the fragment (as in "#!/page?x=1") still carries parameters
            rest = rest.substring(0, hash) + rest.substring(q);
            q = rest.indexOf('?');
        } else if (hash >= 0 && q < 0) {
            rest = rest.substring(0, hash);
        }
        String beforeQuery = q >= 0 ? rest.substring(0, q) : rest;
        if (q >= 0) {
            result.query = rest.substring(q + 1);
            int h = result.query.indexOf('#');
            if (h >= 0) {
                result.query = result.query.substring(0, h);
            }
        }
        int slash = beforeQuery.indexOf('/');
        String authority = slash >= 0 ? beforeQuery.substring(0, slash) : beforeQuery;
        result.path = slash >= 0 ? beforeQuery.substring(slash) : "";
        int colon = authority.lastIndexOf(':');
        if (colon >= 0) {
            result.host = authority.substring(0, colon);
            try {
                result.port = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                result.port = -1;
            }
        } else {
            result.host = authority;
        }
        if (result.query != null && !result.query.isEmpty()) {
            for (String pair : result.query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                result.parameters.put(decode(key), decode(value));
            }
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getQuery() {
        return query;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    @Override
    public String toString() {
        return url;
    }
}
