package unnamed;

import android.content.Context;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.User;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * Process-wide state of the hermes IM kit: the shared Gson and JSON parser, the application
 * context, the IM server environment and the signed-in IM user.
 */
public class JsonProvider {

    private static final JsonProvider INSTANCE = new JsonProvider();

    private final Gson gson = new Gson();
    private final JsonParser jsonParser = new JsonParser();
    private Context context;
    private IMConstants.IMSERVER_ENVIRONMENT environment = IMConstants.IMSERVER_ENVIRONMENT.TEST;
    private User currentUser;

    public static JsonProvider getInstance() {
        return INSTANCE;
    }

    private JsonProvider() {
    }

    public Gson getGson() {
        return gson;
    }

    public JsonParser getJsonParser() {
        return jsonParser;
    }

    /**
     * The context given to init, else the application's.
     */
    public Context getContext() {
        return context != null ? context : AppContextHolder.getInstance().getAppContext();
    }

    public void init(Context context, IMConstants.IMSERVER_ENVIRONMENT environment) {
        this.context = context.getApplicationContext();
        this.environment = environment;
    }

    public IMConstants.IMSERVER_ENVIRONMENT getEnvironment() {
        return environment;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
}
