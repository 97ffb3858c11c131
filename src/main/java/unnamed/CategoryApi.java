package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.OrgCourseCategoryListModel;

import java.util.Hashtable;

/**
 * The org's course categories: list, add, rename, delete and order.
 */
public class CategoryApi {

    private static Hashtable<String, String> params(String authToken) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return params;
    }

    public static RequestCanceller getCategoryList(Context context, String authToken, ApiClient.Callback<OrgCourseCategoryListModel> callback) {
        return ApiClient.post(context, "/course/getCategoryList.json", params(authToken), OrgCourseCategoryListModel.class, callback);
    }

    public static RequestCanceller addCategory(Context context, String authToken, String name, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "name", name);
        return ApiClient.post(context, "/course/addCategory.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller editCategory(Context context, String authToken, long id, String name, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "id", id);
        ApiClient.put(params, "name", name);
        return ApiClient.post(context, "/course/editCategory.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller deleteCategory(Context context, String authToken, long id, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "id", id);
        return ApiClient.post(context, "/course/delCategory.json", params, BaseResultModel.class, callback);
    }

    /** ids: the categories in their new order, comma separated. */
    public static RequestCanceller sortCategories(Context context, String authToken, String ids, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "ids", ids);
        return ApiClient.post(context, "/course/updateCategorySort.json", params, BaseResultModel.class, callback);
    }
}
