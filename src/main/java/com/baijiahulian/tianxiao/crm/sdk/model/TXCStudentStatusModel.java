/*
 * Represents one student status as a drop-down filter entry parsed from JSON. The status code
 * serves as both the menu id and the type, name is the tab title, and the row title appends the
 * count.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCStudentStatusModel extends TXFilterDataModel {
    public int status;
    public String name;
    public int number;
    public String desc;

    @Override
    public String getTabTitle() {
        return name;
    }

    @Override
    public String getTitle() {
        // Only the NOW status shows its description; for name "A", desc "B" and number 12 this
        // gives "A：B(12)" with a full-width colon, while any other status gives "A(12)".
        if (status == TXCrmModelConst.StudentStatusType.NOW.getValue()) {
            return String.format("%s：%s(%d)", name, desc, number);
        } else {
            return String.format("%s(%d)", name, number);
        }
    }

    @Override
    public long getId() {
        return status;
    }

    @Override
    public int getType() {
        return status;
    }

    public static TXCStudentStatusModel modelWithJson(JsonElement jsonElement) {
        TXCStudentStatusModel m = new TXCStudentStatusModel();
        if (!isValidJson(jsonElement)) return m;
        JsonObject dataObject = jsonElement.getAsJsonObject();
        if (!isValidJson(dataObject)) return m;

        // An absent status reads as -1.
        m.status = JsonUtils.getInt(dataObject, "status", -1);
        m.name = JsonUtils.getString(dataObject, "name", "");
        m.number = JsonUtils.getInt(dataObject, "number", 0);
        m.desc = JsonUtils.getString(dataObject, "desc", "");
        return m;

    }

}
