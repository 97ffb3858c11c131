/*
 * Looks up the label TextView once from the inflated row so binders can set its text without
 * searching again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;

public class LabelViewHolder extends RecyclerView.ViewHolder {
    public TextView labelText;

    public LabelViewHolder(View itemView) {
        super(itemView);
        labelText = (TextView) itemView.findViewById(R.id.tx_label_text);
    }
}
