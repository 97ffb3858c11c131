/*
 * Describes one enrollment: getResult returns data as Object, and Result holds the student,
 * payment details, total price and sign-up time with an array of EnrollCourseModel lines. Each
 * course line pairs parsed pricing fields with temp fields that start at count 1, discount 100 and
 * zero preferential and pay price. Equality and hash codes of a line depend only on orgCourseId,
 * so two lines for the same course count as equal whatever their other fields hold.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class OrgEnrollTableModel extends BaseResultModel {

    public static final String cache_key = "org_enroll_table_model";

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result implements Serializable {

        public String id;
        public String signupPurchaseId;
        public String studentMobile;
        public int payType;
        public String payTypeStr;
        public String tradeNo;
        public double totalPrice;
        public EnrollCourseModel[] courseInfos;
        public long signUpTime;
        public int status;
        public String studentName;
    }

    public static class EnrollCourseModel implements Serializable {
        public String orgCourseId;
        public String courseName;
        public String orgCourseNumber;
        public double originPrice;
        public double payPrice;
        public int discount;
        public double preferential;
        public long count;
        public String teacherName;
        public String courseNamePinYin;

        /**
         * These defaults apply to each line built by the default constructor; such a line starts
         * with tempCount 1 and tempDiscount 100.
         */
        public int tempCount = 1;
        public int tempDiscount=100;
        public double tempPreferential=0;
        public boolean isChecked;
        public double tempPayPrice=0;

        @Override
        public boolean equals(Object o) {
            if (o != this) {
                if (o == null) {
                    return false;
                }
                if (o.getClass() == this.getClass()) {
                    if (this.orgCourseId == null ? ((OrgEnrollTableModel.EnrollCourseModel) o).orgCourseId == null : this.orgCourseId.equals(((OrgEnrollTableModel.EnrollCourseModel) o).orgCourseId)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Hashes only orgCourseId, giving 0 for null, which keeps it in step with equals;
            // changing orgCourseId after a line is put in a hash-based collection leaves it in the
            // wrong bucket.
            return orgCourseId == null ? 0 : orgCourseId.hashCode();
        }
    }
}
