/*
 * Holds the inflated data binding of one blackboard image row so the adapter can reach its views.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public class BlackboardImageViewHolder extends RecyclerView.ViewHolder {

    public BlackboardItemBinding binding;

    public BlackboardImageViewHolder(BlackboardItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
