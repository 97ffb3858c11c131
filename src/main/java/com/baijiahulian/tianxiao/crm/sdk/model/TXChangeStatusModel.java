/*
 * List of selectable statuses, each pairing a numeric value with a label and an image.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXChangeStatusModel extends TXListDataModel {
    public Status[] list;

    public static class Status {
        public int value;
        public String label;
        public String img;
    }
}
