/*
 * Describes an invite card from a JSON payload whose "cardStatus" selects SHOW, HIDDEN or NONE.
 * Only when the status is SHOW are the url, inviter name and invite count read from the nested
 * "cardInfo" object; for any other status those stay null and zero.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXWLInviteCardModel extends TXDataModel {

    public String url;
    public String name;
    public int count;

    /**
     * Stays NONE when the JSON is invalid, and NONE is also the fallback for "cardStatus".
     */
    private int status = NONE;
    public static final int SHOW = 0;
    public static final int HIDDEN = 1;
    public static final int NONE = 2;

    /**
     * True for SHOW and NONE alike, so a model built from invalid input reports as shown.
     */
    public boolean isShow() {
        return status != HIDDEN;
    }

    /**
     * False only when the card is SHOW with a nonzero count; status 0 with count 3 gives false,
     * while status 2 with any count gives true.
     */
    public boolean isNobody() {
        return status!=SHOW||count==0;
    }

    public int getStatus() {
        return status;
    }

    public TXWLInviteCardModel() {
    }

    public static TXWLInviteCardModel modelWithJson(JsonElement json) {
        TXWLInviteCardModel model = new TXWLInviteCardModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.status = JsonUtils.getInt(jsonObject, "cardStatus", NONE);
            if (model.status == SHOW) {
                JsonObject cardInfoObject = JsonUtils.getJsonObject(jsonObject, "cardInfo");
                model.url = JsonUtils.getString(cardInfoObject, "cardPageUrl", "");
                model.name = JsonUtils.getString(cardInfoObject, "inviterName", "");
                model.count = JsonUtils.getInt(cardInfoObject, "inviteNum", 0);
            }
        }

        return model;
    }

}
