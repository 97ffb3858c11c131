// Stand-in for the Baidu location SDK: LocationClient. There is no location service behind the
// stand-in: start() answers every registered listener once, on the main thread, with a BDLocation
// whose type is the failure code 62 (no usable location), which the screens show as "定位失败".
// The client stays started until stop(), as the callers expect.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                synchronized (LocationClient.this) {
                    if (!started) {
                        return;
                    }
                    targets = new ArrayList<>(listeners);
                }
                BDLocation failed = new BDLocation(BDLocation.NO_LOCATION, 0.0, 0.0, null);
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(failed);
                }
            }
        });
    }

    public synchronized void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
