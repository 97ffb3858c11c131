/*
 * Holds a logged-in user's account data, which Gson fills using snake_case names for several
 * fields, and derives string keys from it. getCacheId and getFullAccountId both build keys from
 * userNumber and subId. equals and hashCode both use only subId, userNumber and dataAccountType,
 * so two objects for the same account, campus and account type match even if their tokens or names
 * differ.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户账号信息
 */
public class TXUserAccountDataModel extends TXDataModel {
    @SerializedName("user_id")
    public long userId; // 用户id
    @SerializedName("user_number")
    public long userNumber; //教育易id
    @SerializedName("auth_token")
    public String authToken;
    @SerializedName("short_name")
    public String shortName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("home_page")
    public String homePage;
    public int role; // 用户角色：1.普通园所管理员 2.分园管理员 3.主管 4.普通老师',
    public int type; // 用户的账号类型：1 usr账号 2 机构子账号
    public int dataAccountType; // 账号类型：体验账号
    public String nickName;
    public String mobile;
    public String versionName;
    public boolean hasMasterRole;
    public boolean hasSetOrgCard;
    public boolean showCampusSwitch;// 是否显示园所切换，当用户拥有多个园所时展示
    public String generalOrgLogoUrl;// 总校Logo，当showCampusSwitch=ture需展示
    public String generalOrgName;// 总校名字
    public String orgSlogan;// 所校的简介。
    public List<Long> usablePermissionList; //可用的角色id列表
    public String subAvatarUrl;//当前园所头像
    public long subId;//当前的园所id
    public int crmMarkingStatus; // CRM营销模式：0 开启，1 关闭

    /**
     * 获取UI中缓存的账号id
     */
    public String getCacheId() {
        // Joins userNumber, an underscore, subId, the deploy environment value and
        // dataAccountType, with no separators after subId. For example, userNumber 100, subId 5,
        // environment value 2 and dataAccountType 1 give "100_521".
        return String.valueOf(userNumber) + "_" + subId
                + String.valueOf(TXDeployManager.getEnvironment().getValue()) + dataAccountType;
    }

    public String getFullAccountId() {
        // Roles 1 and 2 (TYPE_GENERAL_PRINCIPAL and TYPE_BRANCH_PRINCIPAL) are keyed with campus
        // 0, and any other role, including an unset 0, uses the current subId. For example,
        // userNumber 100 with subId 5 gives "100_0" for role 2 and "100_5" for role 4.
        return role != 1 && role != 2 ? String.valueOf(userNumber) + "_" + subId : String.valueOf(userNumber) + "_0";
    }

    /**
     * 判断当前是否为体验账号
     *
     * @return true为体验账号
     */
    public boolean isExperienceAccount() {
        // Compares against AccountType.EXPERIENCE (1). The field's default of 0 matches
        // AccountType.DEFAULT.
        return dataAccountType == AccountType.EXPERIENCE;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TXUserAccountDataModel that = (TXUserAccountDataModel) obj;

        if (subId != that.subId) return false;
        if (userNumber != that.userNumber) return false;
        return dataAccountType == that.dataAccountType;
    }

    @Override
    public int hashCode() {
        // XORs each long's high 32 bits into its low 32 bits, then combines the results with
        // multiplier 31. It covers the same three fields that equals checks, so equal objects
        // share a hash.
        int result = (int) (subId ^ (subId >>> 32));
        result = 31 * result + (int) (userNumber ^ (userNumber >>> 32));
        result = 31 * result + dataAccountType;
        return result;
    }

    /**
     * 账号类型
     */
    public static class AccountType {
        public static final int DEFAULT = 0; // 默认
        public static final int EXPERIENCE = 1; // 体验账号
    }

    //t_user 表中该type值为1
    public static final int TYPE_CONSULTER = 1; // 咨询师
    //t_user  表中该type值为2
    public static final int TYPE_ORG = 2; //  机构主账号
    //org.t_org_auth 表中该role值为1
    public static final int TYPE_GENERAL_PRINCIPAL = 1; // 普通园所管理
    //org.t_org_auth 表中该role值为2
    public static final int TYPE_BRANCH_PRINCIPAL = 2; // 分园管理
    //org.t_org_auth 表中该role值为3
    public static final int TYPE_MANAGER = 3; // 主管
    //org.t_org_auth 表中该role值为4
    public static final int TYPE_WORKER = 4; // 普通员工
}
