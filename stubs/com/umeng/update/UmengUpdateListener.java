// Stand-in for the Umeng update SDK: UmengUpdateListener, hears the outcome (an UpdateStatus code)
// of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
