package com.baijiahulian.tianxiao.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听：register 后随系统网络变化更新状态，状态改变时在主线程通知监听者。
 */
public class TXNetworkChangeManager {

    public enum NetworkStatus {
        UNKNOWN,
        DISCONNECTED,
        CONNECTED_WIFI,
        CONNECTED_2G,
        CONNECTED_3G,
        CONNECTED_4G
    }

    public interface NetworkChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    private static volatile TXNetworkChangeManager instance;

    private final Context context;
    private final List<NetworkChangeListener> listeners = new ArrayList<>();
    private NetworkStatus networkStatus = NetworkStatus.UNKNOWN;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetworkState();
        }
    };

    private TXNetworkChangeManager(Context context) {
        this.context = context.getApplicationContext();
        this.networkStatus = readStatus();
    }

    public static TXNetworkChangeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TXNetworkChangeManager.class) {
                if (instance == null) {
                    instance = new TXNetworkChangeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 开始接收系统网络变化广播，重复调用无副作用
     */
    public synchronized void register() {
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
        checkNetworkState();
    }

    public void addListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    /**
     * 重新读取网络状态，有变化时通知监听者
     */
    public void checkNetworkState() {
        NetworkStatus current = readStatus();
        if (current == networkStatus) {
            return;
        }
        networkStatus = current;
        List<NetworkChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (NetworkChangeListener listener : copy) {
            listener.onNetworkStatusChanged(current);
        }
    }

    private NetworkStatus readStatus() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetworkStatus.UNKNOWN;
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return NetworkStatus.UNKNOWN;
        }
        if (info == null || !info.isConnected()) {
            return NetworkStatus.DISCONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkStatus.CONNECTED_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkStatus.CONNECTED_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStatus.CONNECTED_4G;
            default:
                return NetworkStatus.CONNECTED_3G;
        }
    }
}
