package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.Hashtable;

/**
 * Requests for organisation info. Each path is passed to the inherited request method.
 */
public class OrgInfoApi extends WxApi {


    public OrgInfoApi(Context context) {
        super(context);
    }

    /**
     * 获取机构信息
     *
     * @param tag      request tag
     * @param callback callback
     */
    public RequestHandle getOrgInfo(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/orginfo/get.json", null, callback);
    }

    /**
     * 修改机构信息
     *
     * @param tag           request tag
     * @param scId          scId
     * @param tags          tags
     * @param callback      callback
     */
    public RequestHandle updateOrgInfo(Object tag, long scId, String intro,
                                       String tags, TXMapAddressModel addressModel,
                                       ResponseCallback callback) {
        // Hashtable rejects null values, so a null intro or tags throws NullPointerException. scId
        // is sent as logoStorageId. addressDetail is added only for a non-null address, as JSON.
        Hashtable<String, String> params = new Hashtable<>(9);
        params.put("logoStorageId", String.valueOf(scId));
        params.put("introduce", intro);
        params.put("tags", tags);
        if (addressModel != null) {
            params.put("addressDetail", JsonUtils.toJson(addressModel));
        }
        return requestGet(tag, "/orginfo/update.json", params, callback);
    }

    /**
     * 获取机构图片列表
     *
     * @param tag      request tag
     * @param callback callback
     */
    public RequestHandle getPhotoList(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/orginfo/photo/list.json", null, callback);
    }

    /**
     * 添加机构风采
     *
     * @param tag      request tag
     * @param scId     scId
     * @param callback callback
     */
    public RequestHandle addPhoto(Object tag, long scId, ResponseCallback callback) {
        // scId is sent under the key storageId.
        Hashtable<String, String> params = new Hashtable<>(1);
        params.put("storageId", String.valueOf(scId));
        return requestGet(tag, "/orginfo/photo/add.json", params, callback);
    }

    /**
     * 删除机构风采
     *
     * @param tag      request tag
     * @param ids      id
     * @param callback callback
     */
    public RequestHandle deletePhotos(Object tag, String ids, ResponseCallback callback) {
        // ids goes out as one string, unchanged. A null value throws in Hashtable.
        Hashtable<String, String> params = new Hashtable<>(1);
        params.put("ids", ids);
        return requestGet(tag, "/orginfo/photo/delete.json", params, callback);
    }

    /**
     * 获取机构品牌基础信息
     * @param tag 网络请求的tag
     * @param callback 获取结果的callback
     */
    public RequestHandle getBaseInfo(Object tag, ResponseCallback callback){
        return requestGet(tag, "/orginfo/base.json", null, callback);
    }
}
