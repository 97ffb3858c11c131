package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;

import java.util.Hashtable;
import java.util.Map;

/**
 * Consulter (clue) searches of the CRM screens, found through ServiceLocator; the request is
 * CrmConsultService's consult list.
 */
public class ConsultService {

    public static final String SERVICE_NAME = "unnamed.ConsultService";
    public static final String SERVICE_KEY = SERVICE_NAME;

    /**
     * The values are sent as their text.
     */
    public RequestHandle getConsultList(Object tag, Map<String, Object> params,
                                        ServiceCallback<TXConsultListNewModel> callback, Object callerTag) {
        Hashtable<String, String> query = new Hashtable<>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    query.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return DataServiceManager.getInstance().getTodoService().loadConsultList(tag, query, callback, callerTag);
    }
}
