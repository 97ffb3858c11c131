/*
 * Builds the grouped app catalogue from a response. modelWithJson walks the groups in "list",
 * stores each group's name as the CRM, ERP or marketing title by its groupId, and files every
 * parsed app into the list matching the app's own groupId. The lists are public and mutable: clone
 * gives a copy with its own four list containers, and clear empties those four lists while keeping
 * the titles.
 */
package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMainAllAppModel extends TXBaseDataModel implements Cloneable {

    public static final String KEY_CACHE = "tx.main.cache.all.apps.v1";

    private String mCrmTitle;
    private String mErpTitle;
    private String mMarketingTitle;

    /**
     * modelWithJson never fills this list; callers populate it, and it takes part in equals,
     * hashCode, clone and clear.
     */
    public List<TXMainWorkAppModel> mMineList = new ArrayList<>();
    public List<TXMainWorkAppModel> mCrmList = new ArrayList<>();
    public List<TXMainWorkAppModel> mErpList = new ArrayList<>();
    public List<TXMainWorkAppModel> mMarketingList = new ArrayList<>();
    public List<TXMainWorkAppModel> mNewPermissionList = new ArrayList<>();

    public void setCrmTitle(String crmTitle) {
        mCrmTitle = crmTitle;
    }

    public String getCrmTitle() {
        return mCrmTitle;
    }

    public void setErpTitle(String erpTitle) {
        mErpTitle = erpTitle;
    }

    public String getErpTitle() {
        return mErpTitle;
    }

    public void setMarketingTitle(String marketingTitle) {
        mMarketingTitle = marketingTitle;
    }

    public String getMarketingTitle() {
        return mMarketingTitle;
    }

    public static TXMainAllAppModel modelWithJson(JsonElement json) {
        TXMainAllAppModel model = new TXMainAllAppModel();
        if (isValidJson(json)) {
            // When no array comes back, the model keeps its empty lists and null titles.
            JsonArray jsonArray = JsonUtils.getJsonArray(json.getAsJsonObject(), "list");
            if (null != jsonArray) {
                for (int i = 0, len = jsonArray.size(); i < len; ++i) {
                    JsonElement data = jsonArray.get(i);
                    // Null entries are skipped; a valid entry is expected to be a JSON object.
                    if (isValidJson(data)) {
                        JsonObject object = data.getAsJsonObject();

                        int locType = JsonUtils.getInt(object, "groupId", 0);
                        String locationName = JsonUtils.getString(object, "groupName", "");
                        // A groupId outside 1 to 3 sets no title, and a repeated groupId
                        // overwrites the earlier name, e.g. two groups with groupId 2 leave the
                        // second one's groupName as the ERP title.
                        switch (locType) {
                            case 1:
                                model.setCrmTitle(locationName);
                                break;
                            case 2:
                                model.setErpTitle(locationName);
                                break;
                            case 3:
                                model.setMarketingTitle(locationName);
                                break;
                        }

                        JsonArray mListArray = JsonUtils.getJsonArray(object, "apps");

                        if (null != mListArray) {
                            for (int j = 0, size = mListArray.size(); j < size; ++j) {
                                final TXMainWorkAppModel workAppModel = TXMainWorkAppModel.modelWithJson(mListArray.get(j));
                                // Routing follows the app's own groupId, not the enclosing
                                // group's: an app with groupId 3 listed under group 1 lands in
                                // mMarketingList. Apps with any other groupId, including 0 from a
                                // missing key or a null entry, are dropped.
                                switch (workAppModel.groupId) {
                                    case TXMainWorkAppModel.GROUP_CRM:
                                        model.mCrmList.add(workAppModel);
                                        break;
                                    case TXMainWorkAppModel.GROUP_ERP:
                                        model.mErpList.add(workAppModel);
                                        break;
                                    case TXMainWorkAppModel.GROUP_MARKETING:
                                        model.mMarketingList.add(workAppModel);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return model;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TXMainAllAppModel model = (TXMainAllAppModel) object;

        // List equality depends on order and uses TXMainWorkAppModel.equals, which looks only at
        // groupId and event, so the same apps in another order make two models unequal.
        if (mMineList != null ? !mMineList.equals(model.mMineList) : model.mMineList != null)
            return false;
        if (mCrmList != null ? !mCrmList.equals(model.mCrmList) : model.mCrmList != null)
            return false;
        if (mErpList != null ? !mErpList.equals(model.mErpList) : model.mErpList != null)
            return false;
        if (mMarketingList != null ? !mMarketingList.equals(model.mMarketingList) : model.mMarketingList != null)
            return false;
        if (mCrmTitle != null ? !mCrmTitle.equals(model.mCrmTitle) : model.mCrmTitle != null)
            return false;
        if (mErpTitle != null ? !mErpTitle.equals(model.mErpTitle) : model.mErpTitle != null)
            return false;
        return mMarketingTitle != null ? mMarketingTitle.equals(model.mMarketingTitle) : model.mMarketingTitle == null;

    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals, in the same order, so equal models hash alike.
        int result = mMineList != null ? mMineList.hashCode() : 0;
        result = 31 * result + (mCrmList != null ? mCrmList.hashCode() : 0);
        result = 31 * result + (mErpList != null ? mErpList.hashCode() : 0);
        result = 31 * result + (mMarketingList != null ? mMarketingList.hashCode() : 0);
        result = 31 * result + (mCrmTitle != null ? mCrmTitle.hashCode() : 0);
        result = 31 * result + (mErpTitle != null ? mErpTitle.hashCode() : 0);
        result = 31 * result + (mMarketingTitle != null ? mMarketingTitle.hashCode() : 0);
        return result;
    }

    @Override
    public TXMainAllAppModel clone() {
        TXMainAllAppModel model = null;
        try {
            // super.clone copies every field by reference, then the four lists are replaced with
            // fresh ArrayLists holding the same app objects. Adding to or removing from the copy's
            // lists leaves this model's lists alone, but changing an app's flags shows in both.
            model = (TXMainAllAppModel) super.clone();
            model.mMineList = new ArrayList<>(mMineList);
            model.mCrmList = new ArrayList<>(mCrmList);
            model.mErpList = new ArrayList<>(mErpList);
            model.mMarketingList = new ArrayList<>(mMarketingList);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Only the four lists are emptied; the three titles keep their values.
     */
    public void clear() {
        mMineList.clear();
        mCrmList.clear();
        mErpList.clear();
        mMarketingList.clear();
    }

}
