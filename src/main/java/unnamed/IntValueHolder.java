package unnamed;

/**
 * 携带一个 int 值的事件
 */
public class IntValueHolder {
    public int value;
}
