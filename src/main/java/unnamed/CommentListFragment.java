/*
 * Searches comments by keyword and lists them with pull-to-refresh and load-more turned off.
 * fetch(String) sends the search through the comment repository, and the response either goes to
 * showResults or becomes a load error. Each row is a CommentRecordSearchCell that reads the
 * keyword back from this fragment so it can highlight matches. Tapping a row runs the base click
 * handling first, then opens the detail screen for that comment's class, lesson and student.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.detail.TXECommentDetailActivity;

import java.util.List;

public class CommentListFragment extends BaseSearchFragment {
    private CommentRepository repository;
    /**
     * Passed as the first argument of every search request this fragment makes.
     */
    private Object lock = new Object();

    public static CommentListFragment newInstance() {
        return new CommentListFragment();
    }

    public CommentListFragment() {
        super();
        this.repository = ServiceLocator.getInstance().getCommentRepository();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setPullToRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
    }

    @Override
    public Cell<TXECommentModel> onCreateCell(int viewType) {
        return new CommentRecordSearchCell(this);
    }

    @Override
    public RequestHandle fetch(String search) {
        return loadComments(search);
    }

    @Override
    public void onItemClick(Object data, View view) {
        openDetail((TXECommentModel) data, view);
    }

    public RequestHandle createRequest(TXECommentModel data) {
        return null;
    }

    @Override
    public RequestHandle fetch(Object data) {
        return createRequest((TXECommentModel) data);
    }

    public void openDetail(TXECommentModel data, View view) {
        super.onItemClick(data, view);
        // Requires data.student to be non-null, since its id is read here.
        TXECommentDetailActivity.launch(getContext(), data.classId, data.lessonId, data.student.id);
    }

    private RequestHandle loadComments(String search) {
        return repository.searchComments(lock, search, new ApiCallbacks.ListCallback<TXECommentModel>() {
            @Override
            public void onListResult(ApiResult apiResult, List<TXECommentModel> data, Object cls) {
                // Responses are dropped unless isActive() is true; a code of 0 shows the list, and
                // any other code shows the error with its code and message.
                if (isActive()) {
                    if (0L == apiResult.code)
                        showResults(data);
                    else
                        listView.showLoadError(getContext(), apiResult.code, apiResult.msg);
                }
            }
        });
    }
}
