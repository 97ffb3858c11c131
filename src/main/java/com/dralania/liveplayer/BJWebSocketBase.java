/*
 * Adds JSON parsing and a retry queue for outgoing requests on top of the base socket. Requests
 * the base class fails to send are stored, and each move to Connected resends them in their
 * original order. Incoming text is parsed into a JsonObject and passed to the overridable
 * onResponse(JsonObject).
 */
package com.dralania.liveplayer;

import android.util.Log;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class BJWebSocketBase extends BJWebSocketInterface{

    private static final String TAG = BJWebSocketBase.class.getSimpleName();

    private static JsonParser sJsonParser = new JsonParser();

    protected List<String> requestQueue = new ArrayList<>();

    public BJWebSocketBase() {
        this(null);
    }

    public BJWebSocketBase(String url) {
        this(url, 0);
    }

    public BJWebSocketBase(String url, int way) {
        super(url, way);
    }

    @Override
    public boolean sendRequest(String request){
        // A request that the base class reports as unsent is kept until the next Connected state.
        boolean sent = super.sendRequest(request);
        if (!sent){
            requestQueue.add(request);
        }
        return sent;
    }

    @Override
    public void onReconnect(){

    }

    @Override
    public void onResponse(String response) {
        System.out.println("onResponse " + response);
        JsonObject object;
        try {
            // A parse failure, or input that is not a JSON object, is logged and dropped, and the
            // JSON hook is not called.
            object = sJsonParser.parse(response).getAsJsonObject();
            onResponse(object);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }catch (JsonIOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }catch (NullPointerException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Empty hook that subclasses override to handle parsed responses.
     */
    protected void onResponse(JsonObject response){

    }

    @Override
    public void onStateChanged(BJWSConnectState connectState) {
        if (connectState == BJWSConnectState.Connected){
            if (requestQueue.size() != 0){
                // The queue is copied and cleared before resending. A request that fails again is
                // then re-added by sendRequest to the empty queue rather than appended to the list
                // being iterated.
                List<String> queue = new ArrayList<>(requestQueue);
                requestQueue.clear();
                for (String request : queue){
                    sendRequest(request);
                }
            }
        }
    }
}
