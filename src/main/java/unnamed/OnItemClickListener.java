package unnamed;

/** Told the item a tap chose in a filter list. */
public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
