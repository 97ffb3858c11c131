package unnamed;

/**
 * A list cell made by an onCreateCell: the Cell contract (attachView, bindData, getCount2 for
 * the cell's layout) under the name the screens' cell classes use.
 */
public interface CellBinder<T> extends Cell<T> {
}
