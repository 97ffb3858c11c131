/*
 * Mutable int holder whose public value is set by the constructor.
 */
package unnamed;

/**
 * int 封装
 */

public class IntBox {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
