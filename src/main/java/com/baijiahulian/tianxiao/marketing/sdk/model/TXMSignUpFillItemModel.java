/*
 * Describes one fill-in item of the sign-up form, storing required and canDel as 0/1 ints behind
 * boolean accessors, with equality on label alone.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

/**
 * 微招生报名表单的内容(填写项)
 */

public class TXMSignUpFillItemModel extends TXMDataModel {

    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";

    public String label;
    public String name;
    /**
     * Only the stored value 1 reads as true; 0 or any other number reads as false.
     */
    private int required;
    private int canDel;

    public boolean isRequired() {
        return required == 1;
    }

    public boolean isCanDel() {
        return canDel == 1;
    }

    public void setRequired(boolean required) {
        this.required = required ? 1 : 0;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel ? 1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TXMSignUpFillItemModel that = (TXMSignUpFillItemModel) o;

        // name, required and canDel are ignored, so two items with the same label are equal, for
        // example in List.equals or contains; hashCode follows the same rule.
        return label != null ? label.equals(that.label) : that.label == null;
    }

    @Override
    public int hashCode() {
        return label != null ? label.hashCode() : 0;
    }
}
