// Stand-in for the Sophix hot-fix SDK: SophixManager. There is no patch service behind the
// stand-in and it never loads code: configuration is accepted, and every patch query is answered
// on a background thread with status code 6 ("no new patch"). killProcessSafely really ends the
// process, as the callers rely on for a relaunch.
package com.taobao.sophix;

import android.content.Context;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    /** Status code: the server has no newer patch for this version. */
    private static final int CODE_NO_NEW_PATCH = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    private volatile PatchLoadStatusListener statusListener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Context context) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.statusListener = listener;
        return this;
    }

    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        final PatchLoadStatusListener listener = statusListener;
        if (listener == null) {
            return;
        }
        new Thread("sophix-query") {
            @Override
            public void run() {
                listener.onLoad(0, CODE_NO_NEW_PATCH, "no new patch (hot-fix service not available)", 0);
            }
        }.start();
    }

    public void cleanPatches() {
    }

    public void killProcessSafely() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
