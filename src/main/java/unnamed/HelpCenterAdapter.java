package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.person.sdk.model.TXPHelpCenterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the flat help-center list. Each row is indented by its level and marked "+" / "-" when
 * it has children (collapsed / expanded); a tap goes to the listener with the row's model.
 */
public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.RowHolder> {

    private final ItemClickListener listener;
    private final List<TXPHelpCenterModel> items = new ArrayList<>();

    public HelpCenterAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list, so the presenter may keep changing its own list between calls.
     */
    public void setItems(List<TXPHelpCenterModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinHeight(dp(view, 48));
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setBackgroundColor(Color.WHITE);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final TXPHelpCenterModel model = items.get(position);
        TextView view = holder.label;
        int level = Math.max(1, model.getLevel());
        view.setPadding(dp(view, 15 * level), 0, dp(view, 15), 0);
        String mark = model.hasSub ? (model.isSubShown ? "－  " : "＋  ") : "";
        view.setText(mark + (model.name == null ? "" : model.name));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static int dp(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView label;

        RowHolder(TextView itemView) {
            super(itemView);
            label = itemView;
        }
    }
}
