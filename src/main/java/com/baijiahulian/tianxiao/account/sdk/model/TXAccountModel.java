/*
 * Parses an account from JSON and builds its list of sub-account roles. It copies account-level
 * details into each role so that a role carries them on its own. Each role comes from
 * TXARoleModel.modelWithJson and then receives the account's id, number, short name, avatar, home
 * page and data account type. hotLine is not copied to the roles.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 账号model
 */
public class TXAccountModel extends TXADataModel {

    public long userId;//账号id

    public long userNumber;//账号编号

    public String shortName;//账号名称

    public String homePage;//账号主页

    public String hotLine;//账号电话

    public String avatar;//机构头像

    public List<TXARoleModel> hasRoles;//子账号

    public int dataAccountType;

    public static TXAccountModel modelWithJson(JsonElement json) {
        TXAccountModel model = new TXAccountModel();
        // On invalid JSON, hasRoles stays null. On valid JSON it is always a list, and that list
        // is empty when the hasRoles array is missing.
        if (isValidJson(json)) {
            JsonObject obj = json.getAsJsonObject();
            model.userId = JsonUtils.get(obj, "user_id", 0l);
            model.userNumber = JsonUtils.get(obj, "user_number", 0l);
            model.shortName = JsonUtils.get(obj, "short_name", "");
            model.homePage = JsonUtils.get(obj, "home_page", "");
            model.hotLine = JsonUtils.get(obj, "hotline", "");
            model.avatar = JsonUtils.get(obj, "avatar", "");
            model.dataAccountType = JsonUtils.get(obj, "dataAccountType", 0);
            JsonArray arr = JsonUtils.getArray(obj, "hasRoles");
            model.hasRoles = new ArrayList<TXARoleModel>();
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    TXARoleModel roleModel = TXARoleModel.modelWithJson(arr.get(i));
                    // These assignments must come after the role factory, because the factory
                    // leaves these account-level fields unset.
                    roleModel.userNumber = model.userNumber;
                    roleModel.shortName = model.shortName;
                    roleModel.userId = model.userId;
                    roleModel.avatar = model.avatar;
                    roleModel.homePage = model.homePage;
                    roleModel.dataAccountType = model.dataAccountType;
                    // A role with no avatar of its own falls back to the account avatar;
                    // TextUtils.isEmpty treats null and empty strings the same way.
                    if (TextUtils.isEmpty(roleModel.subAvatarUrl))
                        roleModel.subAvatarUrl = model.avatar;
                    model.hasRoles.add(roleModel);
                }
            }
        }
        return model;
    }

}
