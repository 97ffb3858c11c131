package unnamed;

import android.app.Activity;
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
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMTemplateListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateDisplayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One category tab of the promotion template picker: the templates of that type, page by page.
 * A tap opens the template's display page for its type.
 */
public class TemplateFragments extends Fragment {

    private static final String ARG_TYPE = "intent.type";
    private static final int PAGE_SIZE = 20;

    private int templateType;
    private int pageNum = 1;
    private boolean hasMore = true;
    private boolean loading;
    private final List<TXMTemplateListModel.ListModel> items = new ArrayList<>();
    private ItemAdapter adapter;
    private MarketingActivityApi api;

    public static TemplateFragments newInstance(int templateType) {
        TemplateFragments fragment = new TemplateFragments();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, templateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        templateType = getArguments() == null ? 0 : getArguments().getInt(ARG_TYPE, 0);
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
        api.getTemplateList(this, templateType, true, false, pageNum, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                ServiceDataHelper.parseAndDispatch(response, TXMTemplateListModel.class, new ServiceCallback<TXMTemplateListModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXMTemplateListModel data, Object tag) {
                        loading = false;
                        if (!isAdded()) {
                            return;
                        }
                        if (data == null || data.templates == null || data.templates.length == 0) {
                            hasMore = false;
                        } else {
                            items.addAll(Arrays.asList(data.templates));
                            hasMore = data.templates.length >= PAGE_SIZE;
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

    private void openTemplate(TXMTemplateListModel.ListModel item) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        TXMConstant.TXMPartyTemplateType type = TXMConstant.TXMPartyTemplateType.valueOf((int) item.typeId);
        switch (type) {
            case LuckDraw:
                TXMLuckDrawTemplateDisplayActivity.start(activity, item.url, item.templateId, item.isFreeVersion(), item.hasPermission());
                break;
            case Vote:
                TXMVoteTemplateDisplayActivity.start(activity, item.url, item.templateId, item.isFreeVersion(), item.hasPermission());
                break;
            case Introduce:
                TXMIntroduceTemplateDisplayActivity.start(activity, item.url, item.templateId, item.isFreeVersion(), item.hasPermission());
                break;
            default:
                TXMPartyTemplateDisplayActivity.start(activity, item.url, item.templateId, type,
                        item.initial == null ? "" : item.initial, item.title == null ? "" : item.title,
                        item.desc == null ? "" : item.desc, item.amountOfUsage, item.isFreeVersion(), item.hasPermission());
                break;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            final TXMTemplateListModel.ListModel item = items.get(position);
            holder.title.setText(item.title);
            holder.subtitle.setText((item.desc == null ? "" : item.desc) + "  已使用 " + item.amountOfUsage + " 次");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTemplate(item);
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
