/*
 * Sends the address-book requests: area lookup, listing, and inserting, updating and deleting an
 * address. Each method fills a new Hashtable of string parameters and hands it, with the tag and
 * callback, to the inherited requestGet. The method returns the RequestHandle that requestGet
 * gives back. The host comes from getBaseUrl according to the deploy environment.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.Hashtable;

public class AddressApi extends TXAbsBaseApi {

    public AddressApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType type) {
        // The production host is the fallback, kept for any environment other than test, dev or
        // beta. A null type throws NullPointerException at the switch.
        String baseUrl = "https://m.app.example";
        switch (type) {
            case TYPE_TEST:
                baseUrl = "http://test-m.ctest.app.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://dev-m.ctest.app.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-m.app.example";
                break;
        }
        return baseUrl;
    }

    /**
     * 获取地区列表
     */
    public RequestHandle getAreaList(Object tag, long parentId, int level, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        // pId is left out when parentId is zero or negative. For example, getAreaList(tag, 0, 1,
        // cb) sends only level=1.
        if (parentId > 0) {
            data.put("pId", String.valueOf(parentId));
        }
        data.put("level", String.valueOf(level));
        return requestGet(tag, "/address/areaList.json", data, callback);
    }

    /**
     * 获取电子地址簿列表
     */
    public RequestHandle getAddressList(Object tag, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        // The parameter map is empty, so no query values are sent.
        return requestGet(tag, "/address/addressList.json", data, callback);
    }

    /**
     * 新增地址
     */
    public RequestHandle insertAddress(Object tag, TXMapAddressModel address, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        // name and description are put without a check. Hashtable rejects null values, so a null
        // name or description throws NullPointerException before any request is made.
        data.put("name", address.name);
        data.put("description", address.description);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out instead
        // of sending an empty value.
        if (!TextUtils.isEmpty(address.unit)) {
            data.put("unit", address.unit);
        }
        if (!TextUtils.isEmpty(address.province)) {
            data.put("province", address.province);
        }
        if (!TextUtils.isEmpty(address.city)) {
            data.put("city", address.city);
        }
        if (!TextUtils.isEmpty(address.district)) {
            data.put("district", address.district);
        }
        // Both coordinates are always sent, as their String.valueOf text.
        data.put("longitude", String.valueOf(address.longitude));
        data.put("latitude", String.valueOf(address.latitude));
        return requestGet(tag, "/address/addressInsert.json", data, callback);
    }

    /**
     * 修改地址
     */
    public RequestHandle updateAddress(Object tag, TXMapAddressModel address, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        // addressId picks the record to change. The remaining parameters follow the same rules as
        // insertAddress.
        data.put("addressId", String.valueOf(address.id));
        data.put("name", address.name);
        data.put("description", address.description);
        if (!TextUtils.isEmpty(address.unit)) {
            data.put("unit", address.unit);
        }
        if (!TextUtils.isEmpty(address.province)) {
            data.put("province", address.province);
        }
        if (!TextUtils.isEmpty(address.city)) {
            data.put("city", address.city);
        }
        if (!TextUtils.isEmpty(address.district)) {
            data.put("district", address.district);
        }
        data.put("longitude", String.valueOf(address.longitude));
        data.put("latitude", String.valueOf(address.latitude));
        return requestGet(tag, "/address/addressUpdate.json", data, callback);
    }

    /**
     * 删除地址
     */
    public RequestHandle deleteAddress(Object tag, long addressId, ResponseCallback callback) {
        Hashtable<String, String> data = new Hashtable<>();
        // Only the id is sent; no existence check happens on this side.
        data.put("addressId", String.valueOf(addressId));
        return requestGet(tag, "/address/addressDelete.json", data, callback);
    }
}
