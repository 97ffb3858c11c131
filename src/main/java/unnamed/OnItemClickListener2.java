/*
 * Single-method callback that receives the tapped item's view.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener2 {
    void onItemClick(View itemView);
}
