/*
 * Holder whose item view must itself be a TextView; the cast throws ClassCastException otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class TextViewHolder extends BaseViewHolder {

    public TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }
}
