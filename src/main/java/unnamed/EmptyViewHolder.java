/*
 * Holder for an empty row; it keeps no views of its own.
 */
package unnamed;

import android.view.View;

public class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
