/*
 * Keeps process-wide deployment state in static fields: device identifiers, app and API versions,
 * channel, device and OS descriptions, CPU ABI, and the current environment. init fills these at
 * startup. It calls initDeviceIds, which also runs initCpuAbi, then reads version and manifest
 * metadata, and ends with setEnvironment. setEnvironment sets logger flags for the chosen
 * environment and notifies each queued EnvironmentListener. The getters return the stored fields,
 * so before init they return the defaults declared here. setEnvironmentField changes the
 * environment without touching the logger or notifying anyone.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.AppUtils2;
import unnamed.ChunkedLogger;
import unnamed.PermissionUtils;

/**
 * 部署管理器，用于控制启动的基础策略，如获取id、环境变量等
 */
public class TXDeployManager {

    private static final String TAG = TXDeployManager.class.getSimpleName();
    /**
     * A concurrent queue, so setEnvironment can iterate it while listeners are added or removed on
     * other threads, without a ConcurrentModificationException.
     */
    private static final ConcurrentLinkedQueue<EnvironmentListener> listeners = new ConcurrentLinkedQueue<>();
    /**
     * Defaults seen before init runs: deviceInfo and osVersion read "android", and the rest are
     * empty strings.
     */
    private static String appVersion = "", apiVersion = "", channel = "", uuid = "", deviceInfo = "android", osVersion = "android", imei = "", previousUuid = "";
    private static String protocolVersion = "10";
    /**
     * Stays TYPE_TEST until setEnvironment or setEnvironmentField assigns it.
     */
    private static EnvironmentType environment = EnvironmentType.TYPE_TEST;
    private static boolean armDevice;
    private static String cpuAbi;

    public static boolean init(Context context, EnvironmentType type) {
        // Must run first: it computes uuid, which the next line copies into previousUuid.
        initDeviceIds(context);
        // previousUuid keeps the uuid from init time, so a later direct initDeviceIds call can
        // replace uuid while this value stays.
        previousUuid = uuid;
        appVersion = AppUtils.getAppVersion(context);
        channel = getUmengChannel(context);
        apiVersion = AppUtils2.getMetaData(context, "apiversion");
        // Produces "android-<manufacturer>:<model>" from the Build constants.
        deviceInfo = "android-" + android.os.Build.MANUFACTURER + ":" + android.os.Build.MODEL;
        // For example, SDK_INT 28 gives "android-28".
        osVersion = "android-" + android.os.Build.VERSION.SDK_INT;
        // Runs last, so listeners notified here already see every other field filled in.
        setEnvironment(type);
        return true;
    }

    public static void initDeviceIds(Context context) {
        // Without READ_PHONE_STATE the IMEI is not read, imei keeps its previous value, and uuid
        // becomes random.
        if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                try {
                    // nameUUIDFromBytes builds a name-based (MD5) UUID, so the same IMEI always
                    // yields the same uuid across runs.
                    uuid = UUID.nameUUIDFromBytes(imei.getBytes("utf8")).toString();
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "create uuid error, e:" + e.getLocalizedMessage());
                    // Falls back to a random UUID, so uuid is never left unset.
                    uuid = UUID.randomUUID().toString();
                }
            } else {
                // An empty or null device id also gets a random UUID, which changes on every call.
                uuid = UUID.randomUUID().toString();
            }
        } else {
            uuid = UUID.randomUUID().toString();
        }
        initCpuAbi();
    }

    // Records the device's CPU ABI and whether it is an ARM device
    private static void initCpuAbi() {
        String cpuAbi1 = Build.CPU_ABI;
        String cpuAbi2 = Build.CPU_ABI2;
        // Build.CPU_ABI is preferred; an ARM primary ABI ends the check at once.
        if (!TextUtils.isEmpty(cpuAbi1)) {
            cpuAbi = cpuAbi1;
            if (cpuAbi1.contains("arm")) {
                armDevice = true;
                return;
            }
        }
        if (!TextUtils.isEmpty(cpuAbi2)) {
            // CPU_ABI2 is used only when no usable primary value was recorded. For example, with
            // CPU_ABI "x86" and CPU_ABI2 "armeabi", cpuAbi stays "x86" but armDevice still becomes
            // true.
            if (TextUtils.isEmpty(cpuAbi) || cpuAbi.equals("unknown")) {
                cpuAbi = cpuAbi2;
            }
            if (cpuAbi2.contains("arm")) {
                // armDevice is only ever set to true in this class.
                armDevice = true;
                return;
            }
        }
        // Only when neither constant gave a value does cpuAbi become "unknown".
        if (TextUtils.isEmpty(cpuAbi)) {
            cpuAbi = "unknown";
        }
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getApiVersion() {
        return apiVersion;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getUmengChannel(Context context) {
        return AppUtils2.getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getImei() {
        return imei;
    }

    /**
     * The hardware address of the Wi-Fi interface (wlan0) as "aa:bb:cc:dd:ee:ff", or "" when the
     * device has none or does not expose it.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null || address.length == 0) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : address) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as "ff"
                // and 10 prints as "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (SocketException e) {
            Log.e(TAG, "get mac address error, e:" + e.getLocalizedMessage());
            return "";
        }
    }

    public static String getPreviousUuid() {
        return previousUuid;
    }

    public static EnvironmentType getEnvironment() {
        return environment;
    }

    public static void setEnvironment(EnvironmentType environment) {
        TXDeployManager.environment = environment;
        // TEST, DEV/BETA and ONLINE each pass their own flag value; only ONLINE passes false as
        // the second argument.
        switch (environment) {
            case TYPE_TEST:
                ChunkedLogger.setFlags(31, true);
                break;
            case TYPE_DEV:
                ChunkedLogger.setFlags(30, true);
                break;
            case TYPE_BETA:
                ChunkedLogger.setFlags(30, true);
                break;
            case TYPE_ONLINE:
                ChunkedLogger.setFlags(16, false);
                break;
        }

        for (EnvironmentListener listener : listeners) {
            // One failing listener is logged and skipped, so the listeners after it are still
            // notified.
            try {
                listener.onEnvironmentChanged(environment);
            } catch (Exception e) {
                ChunkedLogger.error(TAG, "environment changed callback error, e:" + e.getLocalizedMessage());
            }
        }
    }

    public static void setEnvironmentField(EnvironmentType environment) {
        // Only the field is set: no logger flags are changed and no listener is called.
        TXDeployManager.environment = environment;
    }

    public static boolean isArmDevice() {
        return armDevice;
    }

    public static String getCpuAbi() {
        return cpuAbi;
    }

    public interface EnvironmentListener {

        void onEnvironmentChanged(EnvironmentType newEnvironment);
    }

    public enum EnvironmentType {
        TYPE_TEST(1),
        TYPE_DEV(2),
        TYPE_BETA(3),
        TYPE_ONLINE(4);

        private int value;

        EnvironmentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String) by parameter type. Any int outside 1..4, such as
         * 0, maps to TYPE_ONLINE.
         */
        public static EnvironmentType valueOf(int intEnvironment) {
            EnvironmentType environmentType;
            switch (intEnvironment) {
                case 1:
                    environmentType = TYPE_TEST;
                    break;
                case 2:
                    environmentType = TYPE_DEV;
                    break;
                case 3:
                    environmentType = TYPE_BETA;
                    break;
                case 4:
                    environmentType = TYPE_ONLINE;
                    break;
                default:
                    environmentType = TYPE_ONLINE;
            }
            return environmentType;
        }

        public String getTypeName() {
            String typeName;
            // Maps the stored number back to its label, for example TYPE_BETA (3) to "BETA".
            switch (value) {
                case 1:
                    typeName = "TEST";
                    break;
                case 2:
                    typeName = "DEV";
                    break;
                case 3:
                    typeName = "BETA";
                    break;
                case 4:
                    typeName = "ONLINE";
                    break;
                default:
                    typeName = "ONLINE";
            }
            return typeName;
        }
    }


}
