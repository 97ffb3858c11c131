package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.model.TXAddConsultResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Consulter requests of the history, search, dial and add/edit screens. Results arrive on the main
 * thread through TXDataService.ModelCallback, with the caller's extra as tag.
 */
public class ConsultDataService extends DomainApi {

    public static final String SERVICE_NAME = "unnamed.ConsultDataService";

    /**
     * Consulters saved in this process, newest first, at most MAX_RECENT of them.
     */
    private static final int MAX_RECENT = 20;
    private static final List<TXConsultListModel.Consult> RECENT = new ArrayList<>();

    public ConsultDataService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    //拨号设置
    public RequestHandle getDialSetting(Object tag, final TXDataService.ModelCallback<TXCThirdDialModel> callback, final Object extra) {
        return requestGet(tag, "/consult/dialSetting.json", new Hashtable<String, String>(), new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXCThirdDialModel.class, callback, extra);
            }
        });
    }

    //搜索咨询者
    public RequestHandle searchConsults(Object tag, String keyword, int page, int pageSize,
                                        final TXDataService.ModelCallback<TXConsultListModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        putPageParams(params, page, pageSize);
        return requestGet(tag, "/consult/search.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXConsultListModel.class, callback, extra);
            }
        });
    }

    /**
     * 历史咨询
     *
     * @param status -1 for every status
     */
    public RequestHandle getHistoryConsults(Object tag, String keyword, int status, int page, int pageSize,
                                            final TXDataService.ModelCallback<TXConsultListModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (status >= 0) {
            params.put("status", String.valueOf(status));
        }
        putPageParams(params, page, pageSize);
        return requestGet(tag, "/consult/history.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXConsultListModel.class, callback, extra);
            }
        });
    }

    //咨询者信息
    public RequestHandle getConsultInfo(Object tag, long consulterId,
                                        final TXDataService.ModelCallback<TXConsultInfoModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consulterId));
        return requestGet(tag, "/consult/getConsultInfo.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXConsultInfoModel.class, callback, extra);
            }
        });
    }

    //保存咨询者信息
    public RequestHandle saveConsultInfo(Object tag, TXConsultInfoModel info,
                                         final TXDataService.ModelCallback<TXAddConsultResultModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("param", JsonUtils.toJson(info));
        return requestGet(tag, "/consult/saveConsultInfo.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXAddConsultResultModel.class, callback, extra);
            }
        });
    }

    /**
     * Keeps a saved consulter at the head of the recent list; an older entry with the same id
     * is replaced.
     */
    public static void recordConsulter(long consulterId, String name, String mobile, int intensionLevel) {
        TXConsultListModel.Consult consult = new TXConsultListModel.Consult();
        consult.consultUserId = consulterId;
        consult.name = name;
        consult.studentName = name;
        consult.mobile = mobile;
        consult.intensionLevel = intensionLevel;
        synchronized (RECENT) {
            for (int i = RECENT.size() - 1; i >= 0; i--) {
                if (RECENT.get(i).consultUserId == consulterId) {
                    RECENT.remove(i);
                }
            }
            RECENT.add(0, consult);
            while (RECENT.size() > MAX_RECENT) {
                RECENT.remove(RECENT.size() - 1);
            }
        }
    }

    public static List<TXConsultListModel.Consult> getRecentConsulters() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }
}
