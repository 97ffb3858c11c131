// Stand-in for the Hubble statistics SDK: AppCheckUpdateCallback, hears the answer of an update
// check.
package com.bjhl.hubble.sdk.upgrade;

import com.baijiahulian.common.networkv2.HttpException;

public interface AppCheckUpdateCallback {
    void onSuccess(AppUpdateModel model);

    void onFailure(HttpException e);
}
