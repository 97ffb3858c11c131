/*
 * Plain view holder wrapping one item view, used for every adapter row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemHolder extends RecyclerView.ViewHolder {

  public ItemHolder(View itemView) {
    super(itemView);
  }
}
