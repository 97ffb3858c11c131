package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One article type tab of the batch article picker. A tap opens the article, whose screen adds it
 * to the shared selection of ManagerHolder's article service; the tab marks the selected ones.
 */
public class BatchArticleFragment extends Fragment {

    private static final String ARG_TYPE = "intent.type";

    private int type;
    private final List<TXMBatchArticleItemModel> items = new ArrayList<>();
    private ItemAdapter adapter;

    public static BatchArticleFragment newInstance(int type) {
        BatchArticleFragment fragment = new BatchArticleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments() == null ? 0 : getArguments().getInt(ARG_TYPE, 0);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventUtils.registerEvent(this);
        ManagerHolder.getInstance().getSmsManager().loadArticleItems(this, type, 0,
                new BaseTxmDataService.ListCallback<TXMBatchArticleItemModel>() {
                    public void onList(ApiError result, List<TXMBatchArticleItemModel> models, Object tag) {
                        onResult(result, models, tag);
                    }

                    public void onResult(ApiError result, List<TXMBatchArticleItemModel> models, Object tag) {
                        if (!isAdded()) {
                            return;
                        }
                        if (result.code != 0) {
                            ToastHelper.showText(getActivity(), result.msg);
                            return;
                        }
                        items.clear();
                        if (models != null) {
                            items.addAll(models);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegisterEvent(this);
    }

    /**
     * Another tab or screen changed the selection.
     */
    public void onEventMainThread(ArticleSelectionChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static boolean isSelected(List<TXMBatchArticleItemModel> selected, TXMBatchArticleItemModel item) {
        for (TXMBatchArticleItemModel model : selected) {
            if (model.id != null && model.id.equals(item.id)) {
                return true;
            }
        }
        return false;
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            final TXMBatchArticleItemModel item = items.get(position);
            boolean checked = isSelected(ManagerHolder.getInstance().getSmsManager().getArticles(), item);
            holder.title.setText((checked ? "✓ " : "") + item.title);
            holder.subtitle.setText("阅读 " + item.accessNum + "  点赞 " + item.supportNum);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXMBatchArticleDetailActivity.start(getActivity(), item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(android.R.id.text1);
            subtitle = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
