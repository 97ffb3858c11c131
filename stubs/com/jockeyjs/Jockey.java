// Stand-in for the JockeyJS Android bridge: Jockey, a two-way event channel between native code
// and the JavaScript of one WebView. Native handlers are registered per event type with on/off;
// send delivers an event with a JSON payload to the page's Jockey.on handlers.
package com.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {

    /** Turns on JavaScript in the WebView and routes its page events through the bridge. */
    void configure(WebView webView);

    /** The client that gets every WebView callback the bridge does not consume itself. */
    void setWebViewClient(WebViewClient client);

    void on(String type, JockeyHandler handler);

    void off(String type);

    void send(String type, WebView toWebView, Object payload);
}
