package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMPromotionVoteDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One status tab of the vote list: the org's votes of that status, page by
 * page. A tap opens the vote's detail.
 */
public class VoteFragments extends Fragment {

    private static final String ARG_STATUS = "intent.status";
    private static final int PAGE_SIZE = 20;

    private int status;
    private int pageNum = 1;
    private boolean hasMore = true;
    private boolean loading;
    private final List<TXMPartyListModel.Item> items = new ArrayList<>();
    private ItemAdapter adapter;
    private MarketingActivityApi api;

    public static VoteFragments newInstance(int status) {
        VoteFragments fragment = new VoteFragments();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        status = getArguments() == null ? 0 : getArguments().getInt(ARG_STATUS, 0);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadPage();
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        api = new MarketingActivityApi(getContext());
        loadPage();
    }

    private void loadPage() {
        loading = true;
        api.getActivityList(this, TXMConstant.TXMPartyTemplateType.Vote.value(), false, true, status,
                pageNum, PAGE_SIZE, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper dumper) {
                        ServiceDataHelper.parseAndDispatch(response, TXMPartyListModel.class, new ServiceCallback<TXMPartyListModel>() {
                            @Override
                            public void onSuccess(ApiResult result, TXMPartyListModel data, Object tag) {
                                loading = false;
                                if (!isAdded()) {
                                    return;
                                }
                                if (data == null || data.partys == null || data.partys.length == 0) {
                                    hasMore = false;
                                } else {
                                    items.addAll(Arrays.asList(data.partys));
                                    hasMore = data.partys.length >= PAGE_SIZE;
                                    pageNum++;
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(ApiError error, Object tag) {
                                loading = false;
                                if (isAdded()) {
                                    ToastHelper.showText(getActivity(), error.msg);
                                }
                            }
                        }, null);
                    }
                });
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            final TXMPartyListModel.Item item = items.get(position);
            final Context context = holder.itemView.getContext();
            holder.title.setText(item.title);
            holder.subtitle.setText(item.getTime(context) + "  " + (item.statusStr == null ? "" : item.statusStr)
                    + "  浏览 " + item.brouseCount);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXMPromotionVoteDetailActivity.start(context, item.activityId, position, item.status);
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
