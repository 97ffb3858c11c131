package com.baijiahulian.tianxiao.im.sdk.db;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMDataModel;

/**
 * Entity mapped to tables TXIMUSER and TXIMORGANUSER: a chat participant. Organisation staff
 * (isOrganUser) are kept in the organ user table.
 */
public class TXIMUser extends TXIMDataModel {

    /** userType of organisation staff */
    public static final int USER_TYPE_ORGAN = 1;

    private Long id;
    private long userId;
    private int userType;
    private int userRole;
    private String userTypeName;
    private String name;
    private String avatarUrl;
    private String mobile;

    public TXIMUser() {
    }

    public TXIMUser(long userId, int userType, int userRole, String name, String avatarUrl, String mobile) {
        this.userId = userId;
        this.userType = userType;
        this.userRole = userRole;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.mobile = mobile;
    }

    public TXIMUser(Long id, long userId, int userType, int userRole, String userTypeName, String name,
                    String avatarUrl, String mobile) {
        this.id = id;
        this.userId = userId;
        this.userType = userType;
        this.userRole = userRole;
        this.userTypeName = userTypeName;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.mobile = mobile;
    }

    public static boolean isOrganUser(int userType) {
        return userType == USER_TYPE_ORGAN;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
