package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSearchRelatedStudentActivity;

public class ConsultLoadMoreListener implements AbsListView.IOnLoadMore {
    private final TXToDoSearchRelatedStudentActivity.ConsultSearchFragment fragment;

    public ConsultLoadMoreListener(TXToDoSearchRelatedStudentActivity.ConsultSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.hasMore) {
            fragment.requestSearch();
        }
    }
}
