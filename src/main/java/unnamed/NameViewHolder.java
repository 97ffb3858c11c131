/*
 * Base row holder: it finds the divider line and the name text by id, and the arrow, detail and
 * level-three holders extend it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.person.sdk.R;

public class NameViewHolder extends RecyclerView.ViewHolder {

    public View line;
    public TextView nameView;

    public NameViewHolder(View itemView) {
        super(itemView);
        line = itemView.findViewById(R.id.line);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
