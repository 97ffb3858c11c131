package unnamed;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.SocialContacts;
import com.dralania.common.api.model.BaseResultModel;

import java.util.Hashtable;

/**
 * The signed-in account's chat contacts: the local record (black list, follow state) from the
 * chat store, and following and black-listing a contact on the server.
 */
public class ContactManager {

    private static ContactManager instance;

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    public SocialContacts getSocialContacts(long contactId, IMConstants.IMMessageUserRole role) {
        return IMManager.getInstance().getSocialContacts(contactId, role);
    }

    public RequestCanceller addAttention(long contactId, IMConstants.IMMessageUserRole role, ApiClient.Callback<BaseResultModel> callback) {
        return post("/im/addAttention.json", contactId, role, callback);
    }

    public RequestCanceller removeAttention(long contactId, IMConstants.IMMessageUserRole role, ApiClient.Callback<BaseResultModel> callback) {
        return post("/im/removeAttention.json", contactId, role, callback);
    }

    public RequestCanceller addBlack(long contactId, IMConstants.IMMessageUserRole role, ApiClient.Callback<BaseResultModel> callback) {
        return post("/im/addBlack.json", contactId, role, callback);
    }

    public RequestCanceller removeBlack(long contactId, IMConstants.IMMessageUserRole role, ApiClient.Callback<BaseResultModel> callback) {
        return post("/im/removeBlack.json", contactId, role, callback);
    }

    private RequestCanceller post(String path, long contactId, IMConstants.IMMessageUserRole role, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "contact_id", contactId);
        ApiClient.put(params, "contact_role", role.value());
        return ApiClient.post(this, path, params, BaseResultModel.class, callback);
    }
}
