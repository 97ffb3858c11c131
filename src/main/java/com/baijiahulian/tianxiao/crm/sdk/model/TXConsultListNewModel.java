/*
 * List of consulters; each entry extends TXGroupDataModel and returns its stored initial from
 * getInitial.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXConsultListNewModel extends TXListDataModel {
    public ConsultNewModel[] list;

    public static class ConsultNewModel extends TXGroupDataModel {
        public int id;
        public String name;
        public String mobile;
        public String portrait;
        public String initial;
        public int timeRemaining;
        /**
         * allowToPull is kept here as a raw int, not as the GetClue enum used in other models.
         */
        public int allowToPull;
        public TXCrmModelConst.ClueType consulterType;

        @Override
        public String getInitial() {
            return initial;
        }

        /**
         * Two entries are equal only when both are exactly ConsultNewModel, not a subclass, and
         * share the same id; the other fields are ignored.
         */
        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && ((ConsultNewModel) o).id == this.id;
        }

        @Override
        public int hashCode() {
            return this.id ^ (this.id >>> 32);
        }
    }
}
