/*
 * Loads comment lists and statistics for a view and keeps the ordered list of active filters
 * chosen from the drop-down menus. Each load cancels its own previous request before starting, and
 * results reach the view only while view.isActive() is true. changeFilter and removeFilter edit
 * the filter list and mirror each edit on the view. They show or hide the filter area as the list
 * fills or empties, and end with view.retryLoad(). destroy cancels both requests and clears the
 * shared lock.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentRecordStatisticsInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CommentStatisticsPresenter implements CommentStatisticsContract.Presenter {
    /**
     * Static, so every presenter passes the same object to the repository, and destroy on any one
     * of them sets it to null for all.
     */
    private static Object lock = new Object();
    private CommentRepository repository;
    private CommentStatisticsContract.StatisticsView view;
    private RequestHandle commentRequest;
    private RequestHandle statisticsRequest;
    /**
     * Kept in ascending order of filter type, with at most one filter per type when built through
     * changeFilter.
     */
    private List<TXEBaseFilterDataModel> filters = new ArrayList<>();

    public CommentStatisticsPresenter(CommentStatisticsContract.StatisticsView view) {
        this.repository = ServiceLocator.getInstance().getCommentRepository();
        this.view = view;
    }

    @Override
    public void loadComments(long classId, int teacherId, long studentId, int offset, int maxId) {
        if (commentRequest != null)
            commentRequest.cancel();
        // classId is passed again after the callback.
        commentRequest = repository.getComments(lock, classId, teacherId, studentId, offset, maxId, new ApiCallbacks.ListCallback<TXECommentModel>() {
            @Override
            public void onListResult(ApiResult apiResult, List<TXECommentModel> data, Object cls) {
                if (view.isActive()) {
                    // cls is unboxed as a long: -1 gives load type 1 and any other value gives 2,
                    // and the same load type goes with both the data and the error.
                    final int loadType = (((long) cls == -1L) ? 1 : 2);
                    if (0L == apiResult.code)
                        view.showComments(data, loadType);
                    else
                        view.onCommentEvent(apiResult.code, apiResult.msg, loadType);
                }
            }
        }, classId);
    }

    @Override
    public void loadStatistics(int type, long classId, int offset, int maxId) {
        if (statisticsRequest != null)
            statisticsRequest.cancel();
        statisticsRequest = repository.getCommentStatistics(lock, type, classId, offset, maxId, new ApiCallbacks.ApiCallback<TXECommentRecordStatisticsInfoModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXECommentRecordStatisticsInfoModel data, Object newValue) {
                if (view.isActive()) {
                    // Any nonzero code shows the placeholder instead of statistics.
                    if (0L == apiResult.code)
                        view.showStatistics(data);
                    else
                        view.showStatisticsPlaceholder();
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void changeFilter(TXEBaseFilterDataModel newFilter, TXEBaseFilterDataModel oldFilter) {
        // Null arguments or an unchanged selection do nothing, not even a reload.
        if (newFilter == null || oldFilter == null || newFilter.equals(oldFilter))
            return;
        // An id above -1 is a concrete option; the no-limit options built by the filter menus use
        // -1 and so take the removal branch.
        if (newFilter.getId() > -1) { // 添加筛选
            int type = newFilter.getType();
            int index = -1;
            int size = filters.size();
            boolean contains = false;
            for (int i = 0; i < size; ++i) {
                // At most one filter per type, so a match is replaced in place.
                if (type == filters.get(i).getType()) {
                    contains = true;
                    index = i;
                    break;
                }
            }
            if (contains) { // 替换掉旧的选项
                filters.set(index, newFilter);
                view.updateFilter(newFilter);
            } else {    // 找合适的位置插入
                // This does nothing when oldFilter was a no-limit option that was never added.
                filters.remove(oldFilter);
                view.removeFilter(oldFilter);
                if (filters.size() == 0)
                    view.showFilterContent();
                size = filters.size();
                // Finds the first filter with a greater type so the list stays sorted. With types
                // [1, 3], a type-2 filter stops at i = 1 and is inserted there, while a type-4
                // filter runs to i = 2, the end, and is appended.
                int i = 0;
                while (i < size && type >= filters.get(i).getType()) ++i;
                if (i < filters.size() && filters.size() != 0) {
                    filters.add(i, newFilter);
                    view.insertFilter(i, newFilter);
                } else {
                    filters.add(newFilter);
                    view.addFilter(newFilter);
                }
            }
        } else {    // 删除筛选
            filters.remove(oldFilter);
            view.removeFilter(oldFilter);
        }
        // Runs on every path that changed the list, replacement included.
        if (filters.size() == 0) {
            view.hideFilterContent();
        }
        view.retryLoad();
    }

    @Override
    public void removeFilter(TXEBaseFilterDataModel filter) {
        filters.remove(filter);
        if (filters.size() == 0)
            view.hideFilterContent();
        view.removeFilter(filter);
        view.retryLoad();
    }

    @Override
    public void destroy() {
        if (commentRequest != null)
            commentRequest.cancel();
        if (statisticsRequest != null)
            statisticsRequest.cancel();
        lock = null;
    }
}
