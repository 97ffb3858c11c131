/*
 * Holds a row with two value texts. Taps on either of its two blocks, ll_1 and ll_2, go to the
 * same shortcut listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class TwoValueViewHolder extends BaseViewHolder {

    public TextView value1Text;
    public TextView value2Text;

    public TwoValueViewHolder(View itemView, final WorkAdapter.ShortcutClickListener shortcutListener) {
        super(itemView);
        value1Text = (TextView) itemView.findViewById(R.id.tv_value_1);
        value2Text = (TextView) itemView.findViewById(R.id.tv_value_2);
        itemView.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shortcutListener must not be null. It is called without a check, so a null
                // listener throws NullPointerException on the first tap.
                shortcutListener.onShortcutClick(v);
            }
        });
        // Both blocks call the same method. The listener can only tell them apart through the view
        // passed in.
        itemView.findViewById(R.id.ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutListener.onShortcutClick(v);
            }
        });
    }
}
