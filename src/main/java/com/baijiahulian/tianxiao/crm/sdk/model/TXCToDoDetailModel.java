/*
 * Builds the full detail of one to-do from JSON: scalar fields, a related student, a creator, a
 * participant list and a list of operation strings. Nested objects go to the TXCRelateStudentModel
 * and TXCParticipantModel parsers. Both lists are created once the element passes validation, so
 * they are empty rather than null when their arrays are missing. For invalid input every field
 * keeps its Java default, which leaves the lists null.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXCToDoDetailModel extends TXCDataModel {
    public long id;
    public String content;
    public DateValue endTime;
    public int remindType;
    public int finish;
    public String finishString;
    public int type;
    public TXCRelateStudentModel relatedStudent;
    public TXCParticipantModel creator;
    public List<TXCParticipantModel> participants;
    public int status;
    public List<String> operations;
    public int isCreator;

    public static TXCToDoDetailModel modelWithJson(JsonElement jsonElement) {
        TXCToDoDetailModel m = new TXCToDoDetailModel();
        if (!isValidJson(jsonElement)) return m;
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) return m;

        // The id and type come from the keys "backlogId" and "backlogType", not from "id" and
        // "type".
        m.id = JsonUtils.getLong(object, "backlogId", 0L);
        m.content = JsonUtils.getString(object, "content", "");
        m.endTime = new DateValue(JsonUtils.getLong(object, "endTime", 0L));
        // A missing remind type falls back to the on-time value, and a missing type falls back to
        // the normal to-do value, both taken from TXCrmModelConst.
        m.remindType = JsonUtils.getInt(object, "remindType", TXCrmModelConst.ToDoRemindTimeType.On_Time.getValue());
        m.finish = JsonUtils.getInt(object, "finish", 0);
        m.finishString = JsonUtils.getString(object, "finishString", "");
        m.type = JsonUtils.getInt(object, "backlogType", TXCrmModelConst.ToDoType.NORMAL_TODO.getValue());
        m.status = JsonUtils.getInt(object, "status", 0);
        m.isCreator = JsonUtils.getInt(object, "isCreator", 0);

        JsonObject relatedStudentObject = JsonUtils.getJsonObject(object, "relatedStudent");
        // TXCRelateStudentModel.modelWithJson always returns a new model, so relatedStudent is
        // non-null even when the key is absent.
        m.relatedStudent = TXCRelateStudentModel.modelWithJson(relatedStudentObject);

        JsonObject creatorObject = JsonUtils.getJsonObject(object, "creator");
        m.creator = TXCParticipantModel.modelWithJson(creatorObject);

        JsonArray participantArray = JsonUtils.getJsonArray(object, "participants");
        m.participants = new ArrayList<>();
        if (participantArray != null && participantArray.size() > 0) {
            for (int i = 0; i < participantArray.size(); i++) {
                JsonObject participantObject = JsonUtils.getJsonObject(participantArray, i);
                TXCParticipantModel participant = TXCParticipantModel.modelWithJson(participantObject);
                m.participants.add(participant);
            }
        }

        JsonArray operationsArray = JsonUtils.getJsonArray(object, "operations");
        m.operations = new ArrayList<>();
        if (operationsArray != null && operationsArray.size() > 0) {
            for (int i = 0; i < operationsArray.size(); i++) {
                // Each operation element is read as a string with an empty-string fallback and
                // kept in array order.
                String operation = JsonUtils.getString(operationsArray, i, "");
                m.operations.add(operation);
            }
        }
        return m;
    }

}
