package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListDataModel;
import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * Pages of the student roster, 20 rows a page, optionally filtered by a keyword (name or mobile).
 */
public class RosterRequest {

    public static final String SERVICE_KEY = "erp.service.roster.request";

    private static final int PAGE_SIZE = 20;

    private final RosterApi api = new RosterApi(AppContextHolder.getInstance().getAppContext());

    /**
     * type is the roster kind the screens ask for; the roster endpoints list one kind only, so it
     * is not sent.
     */
    public RequestHandle fetchRosterList(Object tag, String keyword, int page, int type,
                                         final TXDataService.ModelCallback<TXERosterListDataModel> callback, final Object extra) {
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                ApiError error = ApiError.fromCodeAndMessage(response.code, response.msg);
                TXERosterListDataModel model = null;
                if (error.code == 0L) {
                    model = TXDataModel.doParse(response.detail, TXERosterListDataModel.class);
                }
                if (callback != null) {
                    callback.onResult(error, model, extra);
                }
            }
        };
        if (TextUtils.isEmpty(keyword)) {
            return api.getStudentLessInfoList(tag, page, PAGE_SIZE, responseCallback);
        }
        return api.getStudentLessInfoBySearch(tag, keyword, page, PAGE_SIZE, responseCallback);
    }
}
