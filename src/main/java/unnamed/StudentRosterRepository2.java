/*
 * Fetches org students and course rosters through StudentApi. For a cacheable request, a cached
 * first page from ObjectCache is delivered before the network reply, and the cache is refreshed
 * when that page comes back successfully. The two methods cache opposite cases: the org list
 * caches only unfiltered page 1 per campus, and the roster caches only keyword-filtered page 1 per
 * id and keyword.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;

public class StudentRosterRepository2 extends ServiceDataHelper {

    private StudentApi api;
    public StudentRosterRepository2(){
        api = new StudentApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle getOrgStudentList(Object tag, final String keyword, final int pageIndex, long campusId, final ModelCallback<TXOrgStudentListModel> callback, Object extra) {
        // Keyed per campus, e.g. campusId 7 gives "txe.cache.org.student.list.v2_7", so each
        // campus keeps its own first page.
        final String key = "txe.cache.org.student.list.v2_" + campusId;
        if (TextUtils.isEmpty(keyword) && pageIndex == 1) {
            if (ObjectCache.getInstance().hasKey(key)) {
                TXOrgStudentListModel result = ObjectCache.getInstance().getModel(key, TXOrgStudentListModel.class);
                if (result != null && callback != null) {
                    // The cached hit is reported with emptyServiceResult() as the error value, and
                    // the network reply still follows as a second callback.
                    callback.onModelResult(emptyServiceResult(), result, extra);
                }
            }
        }
        return api.listOrgStudents(tag, keyword, pageIndex, campusId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXOrgStudentListModel.class, new ModelCallback<TXOrgStudentListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXOrgStudentListModel data, Object extra) {
                        // Mirrors the read condition, so only an unfiltered page 1 is ever written
                        // under this key.
                        if (error.code == 0 && TextUtils.isEmpty(keyword) && pageIndex == 1) {
                            if (data != null) {
                                ObjectCache.getInstance().putModel(key, data);
                            }
                        }
                        if (callback != null) {
                            callback.onModelResult(error, data, extra);
                        }
                    }
                }, extra);
            }
        });
    }

    public RequestHandle getEnrollRosterList(Object tag, final String keyword, final int pageIndex, final long id, final ModelCallback<TXERosterListModel> callback, final Object extra){
        // The keyword is part of the key, e.g. id 5 and keyword "li" give
        // "txe.cache.enroll.roster.list.v2_5_li".
        final String key = "txe.cache.enroll.roster.list.v2_" + id + "_" + keyword;
        if(!TextUtils.isEmpty(keyword) && pageIndex == 1){
            if(ObjectCache.getInstance().hasKey(key)){
                TXERosterListModel result = ObjectCache.getInstance().getModel(key, TXERosterListModel.class);
                if(result != null){
                    // callback is not null-checked in this method and receives the boxed
                    // pageIndex, not the caller's extra, as its third argument.
                    callback.onModelResult(ApiError.fromCode(0L), result, pageIndex);
                }
            }
        }
        return api.listStudentsByCourse(tag, keyword, pageIndex, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXERosterListModel.class, new ModelCallback<TXERosterListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXERosterListModel data, Object extra) {
                        // The caller is told before the cache is written, and again receives
                        // pageIndex as the extra.
                        callback.onModelResult(error, data, pageIndex);
                        if(0 == error.code && 1 == pageIndex && !TextUtils.isEmpty(keyword)){
                            if(data != null){
                                ObjectCache.getInstance().putModel(key, data);
                            }
                        }
                    }
                }, pageIndex);
            }
        });
    }
}
