/*
 * Carries one party event being made and builds it from a server JSON object. modelWithJson copies
 * the scalar fields and wraps the three timestamps in DateValue. It also parses the content and
 * customConf arrays into typed lists through Gson TypeTokens, and the two get...String methods
 * turn those lists back into JSON text through JsonUtils. equals and hashCode go field by field,
 * except that addressDetail is compared by its id alone.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXMPartyMakingModel extends TXMDataModel {

    public long id;
    public String url;
    public long templateId;
    public int templateTypeId;
    public String theme;
    public DateValue startTime;
    public DateValue endTime;
    public DateValue deadlineTime;
    public String address;
    public int personCount;
    public TXMapAddressModel addressDetail;
    public List<TXMImageTextModel> detailExplainList;
    public List<TXMSignUpFillItemModel> signUpFillList;

    /**
     * Serializes the image-text list that modelWithJson fills from the content array.
     */
    public String getDetailExplainListString() {
        return JsonUtils.toJsonString(detailExplainList);
    }

    public String getSignUpFillListString() {
        return JsonUtils.toJsonString(signUpFillList);
    }

    /**
     * The element must be a non-null JSON object: Gson's getAsJsonObject throws
     * IllegalStateException for arrays or primitives before the validity check runs. addressDetail
     * is always created but none of its fields are read from the JSON, so a parsed model never has
     * a null addressDetail.
     */
    public static TXMDataModel modelWithJson(JsonElement object) {
        TXMPartyMakingModel result = new TXMPartyMakingModel();
        result.addressDetail = new TXMapAddressModel();
        JsonObject obj = object.getAsJsonObject();
        if (isValidJson(obj)) {
            result.id = JsonUtils.getLong(obj, "id", 0L);
            result.url = JsonUtils.getString(obj, "url", "");
            result.templateId = JsonUtils.getLong(obj, "templateId", 0L);
            result.templateTypeId = JsonUtils.getInt(obj, "templateTypeId", 0);
            // The JSON key is name but the value lands in theme; startTime, endTime and
            // enrollDeadline each become a DateValue, with 0 passed as the fallback.
            result.theme = JsonUtils.getString(obj, "name", "");
            result.startTime = new DateValue(JsonUtils.getLong(obj, "startTime", 0L));
            result.endTime = new DateValue(JsonUtils.getLong(obj, "endTime", 0L));
            result.deadlineTime = new DateValue(JsonUtils.getLong(obj, "enrollDeadline", 0L));
            result.address = JsonUtils.getString(obj, "address", "");
            // Each list is set only when its array passes the validity check and otherwise stays
            // null, which equals and hashCode treat differently from an empty list.
            JsonArray content = JsonUtils.getJsonArray(obj, "content");
            if (isValidJson(content)) {
                result.detailExplainList = JsonUtils.parseList(content,
                        new TypeToken<List<TXMImageTextModel>>() {
                        });
            }
            JsonArray customConf = JsonUtils.getJsonArray(obj, "customConf");
            if (isValidJson(customConf)) {
                result.signUpFillList = JsonUtils.parseList(customConf,
                        new TypeToken<List<TXMSignUpFillItemModel>>() {
                        });
            }
            result.personCount = JsonUtils.getInt(obj, "countLimit", 0);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TXMPartyMakingModel that = (TXMPartyMakingModel) o;

        // addressDetail is matched by id alone. When both are non-null the ids must be equal; when
        // only one is non-null, the pair still counts as equal if that one's id is zero or less.
        // For example, id 0 against null passes, id 7 against null fails, and two details with id
        // 7 but other fields different pass.
        if (id != that.id || templateId != that.templateId || templateTypeId != that.templateTypeId
                || personCount != that.personCount
                || (url != null ? !url.equals(that.url) : that.url != null)
                || (theme != null ? !theme.equals(that.theme) : that.theme != null)
                || (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
                || (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null)
                || (deadlineTime != null ? !deadlineTime.equals(that.deadlineTime) : that.deadlineTime != null)
                || (address != null ? !address.equals(that.address) : that.address != null)
                || !(addressDetail == null || that.addressDetail == null ||
                addressDetail.id == that.addressDetail.id) ||
                !(addressDetail == null || that.addressDetail != null || addressDetail.id <= 0) ||
                !(addressDetail != null || that.addressDetail == null || that.addressDetail.id <= 0)) {
            return false;
        }
        if (detailExplainList != null ? !detailExplainList.equals(that.detailExplainList) : that.detailExplainList != null) {
            return false;
        }
        return signUpFillList != null ? signUpFillList.equals(that.signUpFillList) : that.signUpFillList == null;
    }

    @Override
    public int hashCode() {
        // id ^ (id >>> 32) folds the long into an int; for example, id 5 gives 5.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (int) (templateId ^ (templateId >>> 32));
        result = 31 * result + templateTypeId;
        result = 31 * result + (theme != null ? theme.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (deadlineTime != null ? deadlineTime.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        // Only addressDetail's id, cast to int, enters the hash, in line with equals ignoring its
        // other fields; a null detail adds 0, the same as a detail with id 0.
        result = 31 * result + (addressDetail != null ? (int) addressDetail.id : 0);
        result = 31 * result + (detailExplainList != null ? detailExplainList.hashCode() : 0);
        result = 31 * result + (signUpFillList != null ? signUpFillList.hashCode() : 0);
        result = 31 * result + personCount;

        return result;
    }
}
