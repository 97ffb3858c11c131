/*
 * Supplies request headers, optionally per URL, plus cache and retry settings.
 */
package unnamed;

import java.util.Hashtable;

public interface RequestConfig {

    Hashtable<String, String> getHeaders();

    Hashtable<String, String> getHeaders(String url);

    boolean isCacheable();

    int getRetryCount();
}
