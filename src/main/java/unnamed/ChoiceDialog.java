package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;

/**
 * Single-choice list dialog: one row per option, the checked option marked and highlighted. A tap
 * closes the dialog and reports the row's position and view; the view's tag is the option's tag.
 */
public class ChoiceDialog {

    private final Context context;
    private OptionItem[] items;
    private OnItemClickListener listener;
    private TXDialog dialog;

    public ChoiceDialog(Context context) {
        this.context = context;
    }

    public ChoiceDialog setItems(OptionItem[] items) {
        this.items = items;
        return this;
    }

    public ChoiceDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ChoiceDialog show() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        dialog = new TXDialog(context).setView(list).setCancelable(true).setCanceledOnTouchOutside(true);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                final int position = i;
                OptionItem item = items[i];
                TextView row = new TextView(context);
                row.setText(item.checked ? "✓ " + item.text : item.text);
                row.setTextColor(item.checked ? Color.parseColor("#FF6C00") : Color.parseColor("#333333"));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setGravity(Gravity.CENTER);
                row.setTag(item.tag);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemClick(position, v);
                        }
                    }
                });
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                        context.getResources().getDisplayMetrics());
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
        dialog.show();
        return this;
    }

    public static class OptionItem {
        public final String text;
        public final boolean checked;
        public final Object tag;

        public OptionItem(String text, boolean checked, Object tag) {
            this.text = text == null ? "" : text;
            this.checked = checked;
            this.tag = tag;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
