// Stand-in for the Alibaba feedback SDK: IUnreadCountCallback, hears the number of unread
// feedback replies or why it could not be fetched.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int errorCode, String errorMessage);
}
