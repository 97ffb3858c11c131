/*
 * Row holder for third-level rows; it adds nothing to the parent's name and line views.
 */
package unnamed;

import android.view.View;

public class LevelThreeViewHolder extends NameViewHolder {

    public LevelThreeViewHolder(View itemView) {
        super(itemView);
    }
}
