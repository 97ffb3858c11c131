package unnamed;

import com.dralania.org.sdk.activity.GetStudentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answer of the get-student init info: takes the push switch ("push" in data, 1 = on) that the
 * more menu shows.
 */
public class GetStudentInitCallback implements ApiClient.Callback<JsonObject> {

    private final GetStudentActivity activity;

    public GetStudentInitCallback(GetStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject model) {
        JsonElement data = model.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("push")) {
            GetStudentActivity.setPushEnabled(activity, data.getAsJsonObject().get("push").getAsInt() == 1);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
