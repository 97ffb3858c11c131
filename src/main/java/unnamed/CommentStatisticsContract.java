package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentRecordStatisticsInfoModel;

import java.util.List;

/**
 * View and presenter for comment statistics and records, with source, teacher, time and score
 * filters.
 */
public interface CommentStatisticsContract {

    interface StatisticsView extends BaseView<Presenter> {

        void showStatistics(TXECommentRecordStatisticsInfoModel statistics);

        /**
         * Shown in place of the numbers when the statistics could not be loaded.
         */
        void showStatisticsPlaceholder();

        /**
         * Type 1 replaces the list (a refresh), any other type appends a page.
         */
        void showComments(List<TXECommentModel> list, int type);

        /**
         * A failed comment load: the error code and message, with the load type as above.
         */
        void onCommentEvent(long code, String message, int type);

        void addFilter(TXEBaseFilterDataModel filter);

        void insertFilter(int position, TXEBaseFilterDataModel filter);

        void removeFilter(TXEBaseFilterDataModel filter);

        /**
         * Replaces the chosen filter of the same kind.
         */
        void updateFilter(TXEBaseFilterDataModel filter);

        void showFilterContent();

        void hideFilterContent();

        /**
         * The chosen filters changed; the comments are loaded again.
         */
        void retryLoad();

        boolean isActive();
    }

    interface Presenter extends BasePresenter {
        void loadComments(long classId, int teacherId, long studentId, int offset, int maxId);

        void loadStatistics(int type, long classId, int offset, int maxId);

        /**
         * Puts newFilter in place of oldFilter; a newFilter id of -1 only drops oldFilter.
         */
        void changeFilter(TXEBaseFilterDataModel newFilter, TXEBaseFilterDataModel oldFilter);

        void removeFilter(TXEBaseFilterDataModel filter);
    }
}
