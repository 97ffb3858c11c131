package com.baijiahulian.common.permission;

import android.content.Context;

import rx.Observable;
import unnamed.PermissionUtils;

/**
 * Runtime permissions of a screen: whether one is granted, and a request that emits true when all
 * asked for are granted.
 */
public class AppPermissions {

    private final Context context;

    private AppPermissions(Context context) {
        this.context = context;
    }

    public static AppPermissions getInstance(Context context) {
        return new AppPermissions(context);
    }

    public boolean isGranted(String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public Observable<Boolean> request(String... permissions) {
        return PermissionUtils.request(context, permissions);
    }
}
