/*
 * Feeds a four-column grid that shows, in order, an optional header row, then the app cells ending
 * in an "all" cell (or one loading or error row while there are no apps), then empty placeholder
 * cells that fill out the last app row, and then one full-width row per ad. Each setter replaces
 * its backing data and recomputes the counts that getItemCount, getItemViewType and the bind
 * methods derive positions from. It then calls notifyDataSetChanged and the data-change listener.
 * Every position lookup subtracts vpOffset first, so the counts must stay in step with appList and
 * adList.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.model.TXMainWorkAdResultModel;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;
import com.baijiahulian.tianxiao.model.TXMainWorkVpModel;

import java.util.ArrayList;
import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private ShortcutClickListener shortcutListener;
    private OnItemClickListener2 itemListener;
    private RetryListener retryListener;
    private AdClickListener adClickListener;
    private DataChangeListener dataListener;

    private TXMainWorkVpModel vpModel = new TXMainWorkVpModel();
    private List<TXMainWorkAppModel> appList = new ArrayList<>();
    private List<TXMainWorkAdResultModel.TXMainWorkAdModel> adList = new ArrayList<>();

    /**
     * Cached sizes that mark the section boundaries: appCount includes the trailing "all" cell,
     * paddingCount is the number of placeholder cells, and vpOffset is 1 when the header row is
     * shown and 0 otherwise.
     */
    private int adCount;
    private int appCount;
    private int paddingCount;
    private int vpOffset;
    /**
     * showLoading starts true, so the first app slot shows the loading row until a list arrives;
     * loadingMore, when set, takes precedence and turns that slot into the error row with its
     * retry view.
     */
    private boolean showLoading = true;
    private boolean loadingMore;

    /**
     * isFullSpan relies on the numeric order of these ids: every id above ITEM_TYPE_PLACEHOLDER
     * spans the whole row, while the app, all-app and placeholder ids take one cell.
     */
    public static final int ITEM_TYPE_VIEW_PAGER = 4;
    public static final int ITEM_TYPE_APP = 1;
    public static final int ITEM_TYPE_ALL_APP = 2;
    public static final int ITEM_TYPE_PLACEHOLDER = 3;
    public static final int ITEM_TYPE_APP_LOADING = 5;
    public static final int ITEM_TYPE_APP_ERROR = 6;
    public static final int ITEM_TYPE_AD = 7;

    public interface ShortcutClickListener {
        void onShortcutClick(View v);
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface AdClickListener {
        void onAdClick(View view);
    }

    public WorkAdapter(Context context, ShortcutClickListener shortcutListener, OnItemClickListener2 itemListener, RetryListener retryListener, AdClickListener adClickListener, DataChangeListener dataListener) {
        this.context = context;
        this.shortcutListener = shortcutListener;
        this.itemListener = itemListener;
        this.retryListener = retryListener;
        this.adClickListener = adClickListener;
        this.dataListener = dataListener;
    }

    /**
     * A null model keeps the model set earlier, so only show decides whether the header row
     * appears.
     */
    public void setVpModel(TXMainWorkVpModel model, boolean show) {
        if (model != null) {
            vpModel = model;
        }
        vpOffset = show ? 1 : 0;
        notifyDataSetChanged();
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
    }

    /**
     * Clearing loadingMore and setting showLoading switches the first app slot back from the error
     * row to the loading row.
     */
    public void resetLoading() {
        showLoading = true;
        loadingMore = false;
        notifyDataSetChanged();
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
    }

    public void setAppList(List<TXMainWorkAppModel> modelList, boolean isLoading) {
        // With isLoading true the list argument is not read, so it may be null, and the current
        // apps stay; only the error flag is set.
        if (isLoading) {
            loadingMore = true;
        } else {
            loadingMore = false;
            showLoading = false;
            appList = new ArrayList<>();
            // At most 11 entries are copied and the "all" cell is then appended, so appCount ends
            // between 1 and 12; modelList must be non-null in this branch.
            int max = 11;
            int length = modelList.size();
            for (int i = 0; i < length && i != max; i++) {
                TXMainWorkAppModel model = modelList.get(i);
                appList.add(model);
            }
            appList.add(TXMainWorkAppModel.getAllItem(context));
            appCount = appList.size();
            int spanCount = getSpanCount();
            // Placeholders pad the app block to whole rows: 5 apps plus the "all" cell give
            // appCount 6, and 6 % 4 = 2, so paddingCount = 4 - 2 = 2 and the block fills exactly 8
            // cells; 12 cells need no padding.
            int mode = appCount % spanCount;
            if (mode > 0) {
                paddingCount = spanCount - mode;
            } else {
                paddingCount = 0;
            }
        }
        notifyDataSetChanged();
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
    }

    public void setAdList(List<TXMainWorkAdResultModel.TXMainWorkAdModel> list) {
        // The incoming list is copied, so later changes to the caller's list reach the adapter
        // only through another setAdList call.
        adList = new ArrayList<>(list);
        adCount = adList.size();
        notifyDataSetChanged();
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
    }

    /**
     * The fragment builds its GridLayoutManager from this value and the padding math uses it too,
     * which keeps the two consistent.
     */
    public int getSpanCount() {
        return 4;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type returns null. Placeholder and loading rows use a plain
        // BaseViewHolder and get no binding in onBindViewHolder.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_VIEW_PAGER: {
                viewHolder = new TwoValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_work_vp, parent, false), shortcutListener);
                break;
            }
            case ITEM_TYPE_APP:
                viewHolder = new ItemWithDotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_app, parent, false), itemListener);
                break;
            case ITEM_TYPE_ALL_APP: {
                viewHolder = new ItemWithDotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_all_app, parent, false), itemListener);
                break;
            }
            case ITEM_TYPE_PLACEHOLDER: {
                viewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_placeholder_app, parent, false));
                break;
            }
            case ITEM_TYPE_APP_LOADING:
                viewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_work_app_loading, parent, false));
                break;
            case ITEM_TYPE_APP_ERROR:
                viewHolder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_work_app_error, parent, false), retryListener);
                break;
            case ITEM_TYPE_AD:
                viewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_work_ad, parent, false), adClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TYPE_VIEW_PAGER: {
                TwoValueViewHolder twoValueViewHolder = (TwoValueViewHolder) holder;
                bindVpView(twoValueViewHolder);
                break;
            }
            case ITEM_TYPE_APP:
                bindAppItem((ItemWithDotHolder) holder, position, false);
                break;
            case ITEM_TYPE_ALL_APP:
                bindAppItem((ItemWithDotHolder) holder, position, true);
                break;
            case ITEM_TYPE_AD:
                bindAdItem((AdViewHolder) holder, position);
                break;
        }
    }

    private void bindVpView(TwoValueViewHolder holder) {
        // Empty values clear the text rather than leave what a recycled holder showed before.
        if (!TextUtils.isEmpty(vpModel.enrollCount)) {
            holder.value1Text.setText(vpModel.enrollCount);
        } else {
            holder.value1Text.setText(null);
        }
        if (!TextUtils.isEmpty(vpModel.incomeAmount)) {
            holder.value2Text.setText(vpModel.incomeAmount);
        } else {
            holder.value2Text.setText(null);
        }
    }

    private void bindAppItem(ItemWithDotHolder holder, int position, boolean isAll) {
        // Subtracting vpOffset maps the adapter position to the appList index, because the app
        // cells start right after the optional header row.
        TXMainWorkAppModel item = appList.get(position - vpOffset);
        holder.nameText.setText(item.name);
        if (isAll) {
            // The "all" cell shows the new dot only when its model asks for it; ordinary cells
            // always hide the dot and load their icon from iconUrl instead.
            if (item.isShowNewDot) {
                holder.newDot.setVisibility(View.VISIBLE);
            } else {
                holder.newDot.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageLoader.displayImage(item.iconUrl, holder.imageView, null);
            holder.newDot.setVisibility(View.INVISIBLE);
        }
        // WorkFragment.onItemClick reads this tag back as the clicked model.
        holder.itemView.setTag(item);
    }

    private void bindAdItem(AdViewHolder holder, int position) {
        int index;
        // When appCount is 0, the single loading or error row still takes one position, hence the
        // extra -1. Example: with the header shown, appCount 6 and paddingCount 2, the first ad
        // sits at position 9, and 9 - 1 - 6 - 2 = 0.
        if (appCount == 0) {
            index = position - vpOffset - appCount - 1 - paddingCount;
        } else {
            index = position - vpOffset - appCount - paddingCount;
        }
        TXMainWorkAdResultModel.TXMainWorkAdModel model = adList.get(index);
        ImageLoader.displayImage(model.imageUrl, holder.adImage, null);
        // WorkFragment.onAdClick opens the URL stored in this tag.
        holder.itemView.setTag(model.url);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        count += vpOffset;
        // With no apps yet, one slot is kept for the loading or error row.
        if (appCount == 0) {
            count += 1;
        } else {
            count += appCount;
        }
        count += paddingCount;
        count += adCount;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Both branches test the same boundaries; the second shifts each of them by the header
        // row. Example with no header, appCount 6 and paddingCount 2: positions 0-4 are apps, 5 is
        // the "all" cell, 6-7 are placeholders and 8 onward are ads. The error and loading checks
        // run first, so they override whatever the first app slot would otherwise be.
        if (vpOffset == 0) {
            if (position == 0 && loadingMore) {
                type = ITEM_TYPE_APP_ERROR;
            } else if (position == 0 && showLoading) {
                type = ITEM_TYPE_APP_LOADING;
            } else if (position < appCount - 1) {
                type = ITEM_TYPE_APP;
            } else if (position == appCount - 1) {
                type = ITEM_TYPE_ALL_APP;
            } else if (position <= appCount + paddingCount - 1) {
                type = ITEM_TYPE_PLACEHOLDER;
            } else {
                type = ITEM_TYPE_AD;
            }
        } else {
            if (position == 0) {
                type = ITEM_TYPE_VIEW_PAGER;
            } else if (position == 1 && loadingMore) {
                type = ITEM_TYPE_APP_ERROR;
            } else if (position == 1 && showLoading) {
                type = ITEM_TYPE_APP_LOADING;
            } else if (position < appCount) {
                type = ITEM_TYPE_APP;
            } else if (position == appCount) {
                type = ITEM_TYPE_ALL_APP;
            } else if (position <= appCount + paddingCount) {
                type = ITEM_TYPE_PLACEHOLDER;
            } else {
                type = ITEM_TYPE_AD;
            }
        }
        return type;
    }

    /**
     * The fragment's SpanSizeLookup calls this: full-span types take all four columns and the rest
     * take one cell each.
     */
    public int getSpanSize(int position) {
        return isFullSpan(position) ? getSpanCount() : 1;
    }

    private boolean isFullSpan(int position) {
        int viewType = getItemViewType(position);
        return viewType > ITEM_TYPE_PLACEHOLDER;
    }
}
