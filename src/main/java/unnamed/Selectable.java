package unnamed;

public interface Selectable<T> {
    /**
     * 获取选中的数据
     * @return item
     */
    Object getSelectedItem();
}
