/*
 * Represents one clue category with its name and item count, parsed from JSON by modelWithJson and
 * exposed through the TXFilterDataModel overrides. The category's type value serves as both its id
 * and its type.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCConsultClassItemModel extends TXFilterDataModel {
    public String name;/**<  名称*/
    public TXCrmModelConst.ClueType type;/**<  类型*/
    public int count;/**<  数量*/

    /**
     * 填充数据
     */
    public static TXCConsultClassItemModel modelWithJson(JsonElement jsonElement) {
        TXCConsultClassItemModel model = new TXCConsultClassItemModel();
        // Preset so getId and getType can call getValue even when the JSON is rejected.
        model.type = TXCrmModelConst.ClueType.NULL;
        if (!isValidJson(jsonElement)) {
            return model;
        }
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) {
            return model;
        }
        model.name = JsonUtils.getString(object, "name", "");
        model.type = TXCrmModelConst.ClueType.valueOf(JsonUtils.getInt(object, "type", -1));
        model.count = JsonUtils.getInt(object, "count", 0);
        return model;
    }

    @Override
    public String getTitle() {
        // Builds labels such as "Visited(3)" for name "Visited" and count 3; a rejected parse
        // leaves name null and count 0, giving "null(0)".
        return String.format("%s(%d)", name, count);
    }

    @Override
    public long getId() {
        return type.getValue();
    }

    @Override
    public int getType() {
        return type.getValue();
    }

    @Override
    public String getTabTitle() {
        return name;
    }
}
