package com.baijiahulian.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kind of the active network connection.
 */
public class NetWorkUtils {

    public static final int NET_TYPE_NONE = -1;
    public static final int NET_TYPE_WIFI = 2000;
    public static final int NET_TYPE_2G = 2001;
    public static final int NET_TYPE_3G = 2002;
    public static final int NET_TYPE_4G = 2003;
    public static final int NET_TYPE_UNKNOWN = 2004;

    public static int getNetType(Context context) {
        if (context == null) {
            return NET_TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_TYPE_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_TYPE_4G;
            default:
                return NET_TYPE_3G;
        }
    }

    public static boolean isConnected(Context context) {
        return getNetType(context) != NET_TYPE_NONE;
    }
}
