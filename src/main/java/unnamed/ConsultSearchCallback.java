package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSearchRelatedStudentActivity;

/**
 * One page of consulters found for the to-do search. Page 1 replaces the rows; the next page
 * number moves on only after a page arrives.
 */
public class ConsultSearchCallback implements ServiceCallback<TXConsultListNewModel> {
    private final TXToDoSearchRelatedStudentActivity.ConsultSearchFragment fragment;
    private final TXDialog dialog;

    public ConsultSearchCallback(TXToDoSearchRelatedStudentActivity.ConsultSearchFragment fragment, TXDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(ApiError error, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        fragment.adapter.showLoadMoreError(fragment.getActivity(), error.code, error.msg);
    }

    @Override
    public void onSuccess(ApiResult result, TXConsultListNewModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        if (model == null) {
            fragment.adapter.showLoadMoreError(fragment.getActivity(), result.code, result.msg);
            return;
        }
        if (fragment.pageNum == 1) {
            fragment.adapter.clearData();
        }
        if (model.list != null && model.list.length > 0) {
            fragment.adapter.addAll(model.list);
        } else if (fragment.pageNum == 1) {
            fragment.adapter.noDataChanged();
        }
        fragment.hasMore = model.pageInfo != null && model.pageInfo.hasMore;
        fragment.pageNum++;
    }
}
