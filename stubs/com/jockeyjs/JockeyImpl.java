// Stand-in for the JockeyJS Android bridge: the working Jockey implementation, written from its
// callers.
//
// Page -> native: a page event arrives either through the "JockeyNative" JavaScript interface
// (used by the small Jockey object this class injects into pages that have none) or as a
// navigation to jockey://<type>/<id>?<url-encoded JSON> (used by pages that bring their own
// jockey script). The JSON is the payload itself, or an envelope whose "payload" member is. The
// handler registered for the type runs on the main thread, then the page is told the event was
// handled: Jockey.triggerCallback(id).
// Native -> page: send() runs Jockey.trigger(type, id, payload) in the page.
package com.jockeyjs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JockeyImpl implements Jockey {

    private static final String SCHEME = "jockey";
    private static final String NATIVE_INTERFACE = "JockeyNative";

    /** Defines window.Jockey for pages that did not load a jockey script of their own. */
    private static final String PAGE_SCRIPT = "(function(){"
            + "if(window.Jockey){return;}"
            + "var handlers={},callbacks={},nextId=0;"
            + "window.Jockey={"
            + "on:function(type,fn){(handlers[type]=handlers[type]||[]).push(fn);},"
            + "off:function(type){delete handlers[type];},"
            + "send:function(type,payload,complete){"
            + "var id=String(++nextId);"
            + "if(typeof payload==='function'){complete=payload;payload={};}"
            + "if(complete){callbacks[id]=complete;}"
            + "window." + NATIVE_INTERFACE + ".post(String(type),id,JSON.stringify(payload===undefined?{}:payload));},"
            + "trigger:function(type,id,payload){"
            + "var list=(handlers[type]||[]).slice();"
            + "for(var i=0;i<list.length;i++){list[i](payload);}},"
            + "triggerCallback:function(id){var cb=callbacks[id];delete callbacks[id];if(cb){cb();}}"
            + "};})();";

    private final Map<String, JockeyHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private WebViewClient delegate = new WebViewClient();
    private WebView webView;
    private int nextOutgoingId;

    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @Override
    public void configure(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BridgeClient());
        webView.addJavascriptInterface(new NativeInterface(), NATIVE_INTERFACE);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.delegate = client != null ? client : new WebViewClient();
    }

    @Override
    public void on(String type, JockeyHandler handler) {
        synchronized (handlers) {
            handlers.put(type, handler);
        }
    }

    @Override
    public void off(String type) {
        synchronized (handlers) {
            handlers.remove(type);
        }
    }

    @Override
    public void send(String type, final WebView toWebView, Object payload) {
        if (toWebView == null) {
            return;
        }
        final String script;
        synchronized (this) {
            nextOutgoingId++;
            script = "window.Jockey&&Jockey.trigger&&Jockey.trigger(" + JSONObject.quote(type) + ","
                    + nextOutgoingId + "," + (payload == null ? "{}" : gson.toJson(payload)) + ");";
        }
        toWebView.post(new Runnable() {
            @Override
            public void run() {
                runScript(toWebView, script);
            }
        });
    }

    private static void runScript(WebView view, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(script, null);
        } else {
            view.loadUrl("javascript:" + script);
        }
    }

    /** Runs the handler of an event from the page, then tells the page it was handled. */
    private void dispatch(final String type, final String id, final String json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JockeyHandler handler;
                synchronized (handlers) {
                    handler = handlers.get(type);
                }
                if (handler != null) {
                    handler.doPerform(toPayload(json));
                }
                WebView view = webView;
                if (view != null && id != null) {
                    runScript(view, "window.Jockey&&Jockey.triggerCallback&&Jockey.triggerCallback("
                            + JSONObject.quote(id) + ");");
                }
            }
        });
    }

    private boolean handleUrl(String url) {
        if (url == null || !url.startsWith(SCHEME + ":")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String type = uri.getHost();
        String path = uri.getPath();
        String id = path == null ? null : path.replace("/", "");
        String query = uri.getEncodedQuery();
        String json = query == null ? null : Uri.decode(query);
        if (type != null) {
            dispatch(type, id, json);
        }
        return true;
    }

    /** The event payload as a map; an envelope's "payload" member when the JSON is one. */
    private static Map<Object, Object> toPayload(String json) {
        Map<Object, Object> payload = new HashMap<>();
        if (json == null || json.length() == 0) {
            return payload;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                if (object.has("type") && object.opt("payload") instanceof JSONObject) {
                    object = object.getJSONObject("payload");
                }
                payload = toMap(object);
            }
        } catch (JSONException e) {
            // Not JSON: the handler gets an empty payload.
        }
        return payload;
    }

    private static Map<Object, Object> toMap(JSONObject object) throws JSONException {
        Map<Object, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value;
    }

    /** Called by the injected page script, on a WebView thread. */
    private class NativeInterface {
        @JavascriptInterface
        public void post(String type, String id, String json) {
            if (type != null) {
                dispatch(type, id, json);
            }
        }
    }

    /** Takes the jockey: navigations and injects the page script; passes everything else on. */
    private class BridgeClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url) || delegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl().toString()) || delegate.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            runScript(view, PAGE_SCRIPT);
            delegate.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            delegate.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return delegate.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return delegate.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            delegate.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            delegate.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            delegate.onReceivedSslError(view, handler, error);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }
}
