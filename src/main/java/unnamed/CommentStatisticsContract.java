package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentRecordStatisticsInfoModel;

import java.util.List;

/**
 * View and presenter for comment statistics and records, with lesson and status filters.
 */
public interface CommentStatisticsContract {

    interface CommentStatisticsView extends ValueSetter<CommentStatisticsPresenter> {

        void showFilterData(TXEBaseFilterDataModel base);

        /**
         * Overload that also carries a type telling which filter the data belongs to.
         */
        void showFilterData(int type, TXEBaseFilterDataModel base);

        void showStatistics(TXECommentRecordStatisticsInfoModel model);

        void showComments(List<TXECommentModel> list, int total);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void onRefreshComplete();

        void showFilterOption(long courseId, String name, int filterType);

        void showLessonFilter(TXEBaseFilterDataModel filterModel);

        void showStatusFilter(TXEBaseFilterDataModel filterModel);

        boolean isActive();
    }

    interface CommentStatisticsPresenter extends BasePresenter {
        /**
         * Takes the course id together with the filter keys and page. loadRecords takes the same
         * filters without a course id.
         */
        void loadStatistics(long courseId, int lastKey, long lessonId, int status, int page);

        void loadRecords(int lastKey, long lessonId, int status, int page);

        void onFilterSelected(TXEBaseFilterDataModel selected);

        /**
         * Applies the lesson and status filters together. onFilterSelected applies a single one.
         */
        void onFiltersSelected(TXEBaseFilterDataModel lesson, TXEBaseFilterDataModel status);
    }
}
