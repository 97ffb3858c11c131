package unnamed;

import com.baijiahulian.tianxiao.model.TXNullableDataModel;

import java.util.Hashtable;

/**
 * Tells a course consultant (课程顾问) that a student was put in their care.
 */
public class ConsultantService extends DomainApi {

    public static final String SERVICE_KEY = "unnamed.ConsultantService";

    public ConsultantService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * Fire-and-forget: the answer is not waited for.
     */
    public RequestHandle notifyConsultant(long consultantId, String studentName, String studentMobile) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consultantId", String.valueOf(consultantId));
        params.put("name", studentName == null ? "" : studentName);
        params.put("mobile", studentMobile == null ? "" : studentMobile);
        return requestGet(this, "/roster/notifyConsultant.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                if (result.code != 0L) {
                    ChunkedLogger.error("ConsultantService notify consultant failed: " + result.code + " " + result.msg);
                }
            }
        });
    }
}
