/*
 * Names the three modes of the trainee detail screen, and the int overload of valueOf turns an
 * ordinal back into a constant.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

public enum TXTraineeDetailType {

    ADD_MANUAL, TRAINEE_INFO, EDIT_MODE;

    public static TXTraineeDetailType valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length)
            throw new IndexOutOfBoundsException("invalid ordinal");
        return values()[ordinal];
    }

}
