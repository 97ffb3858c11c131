package com.baijiahulian.tianxiao.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui push SDK is started with (PushManager.initialize). Messages themselves
 * arrive at TXPushGetuiIntentService; this service only keeps the push process alive and offers no
 * binding.
 */
public class TXPushGetuiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
