// Stand-in for the Sophix hot-fix SDK: PatchLoadStatusListener, hears how a patch query or load
// ended (mode, status code, text, patch version).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
