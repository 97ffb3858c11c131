/*
 * Maps the integer codes carried in ERP SDK data to typed enum constants, all nested in one holder
 * class. Each enum stores its code in a field set by its constructor and returns it through an
 * accessor, and a static valueOf(int) switch turns a code back into a constant, falling back to
 * one fixed constant for codes it does not list. Each constant also carries a Gson @SerializedName
 * equal to its code as a string, so JSON values such as "0" or "1" bind straight to constants. A
 * few enums add label lookups for display. StringHolder keeps a single static string shared by
 * every caller.
 */
package com.baijiahulian.tianxiao.erp.sdk.constants;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds only nested static types and never needs an instance; callers reach members as
 * TXErpModelConst.OrderType.NORMAL and so on.
 */
public class TXErpModelConst {

    /**
     * Order kinds. valueOf(-1) returns NULL, not UNKNOW, because -1 is not a listed case. UNKNOW
     * is reached only by naming it directly or by Gson reading the string "-1".
     */
    public static enum OrderType {
        /**
         * Gson uses this string instead of the constant name for both writing and reading JSON, so
         * this constant is written as "0". Here the string equals the constructor argument, and
         * the two are kept in step by hand.
         */
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        TRANSFER(1),
        @SerializedName("2")
        RECHARGE(2),
        @SerializedName("3")
        CARD(3),
        @SerializedName("-1")
        UNKNOW(-1),
        @SerializedName("-2")
        NULL(-2);

        OrderType(int value) {
            this.value = value;
        }

        /**
         * Java runs this initializer before the constructor body, so each constant ends with the
         * value passed to its constructor and the 0 is never seen. The same holds for every value
         * field below.
         */
        private int value = 0;

        public int getValue() {
            return value;
        }

        /**
         * Overloads the implicit valueOf(String) that every enum has. For example, valueOf(2)
         * gives RECHARGE, while valueOf(7) gives NULL, whose getValue() is -2. An unlisted code
         * therefore does not survive a round trip through this method.
         */
        public static OrderType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return TRANSFER;
                case 2:
                    return RECHARGE;
                case 3:
                    return CARD;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Transfer states with codes from 1 to 3. Code 0 has no constant, so valueOf(0) falls to NULL
     * and reads back as -1.
     */
    public static enum TransferStatus {
        @SerializedName("1")
        CHARGE(1),
        @SerializedName("2")
        REFUND(2),
        @SerializedName("3")
        SUCCESS(3),
        @SerializedName("-1")
        NULL(-1);

        TransferStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static TransferStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return CHARGE;
                case 2:
                    return REFUND;
                case 3:
                    return SUCCESS;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Java serialization writes an enum constant by name only. Renaming a constant breaks
     * previously stored streams, while changing its int value does not.
     */
    public static enum StudentSignStatus implements Serializable {
        @SerializedName("0")
        NOT_SING(0),
        @SerializedName("1")
        ATTENDANCE(1),
        @SerializedName("2")
        LEAVE(2),
        @SerializedName("3")
        MISS(3),
        @SerializedName("-1")
        NULL(-1);

        StudentSignStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        /**
         * Codes 0 to 3 map directly. -1 and every other unlisted code land on NULL through the
         * default branch.
         */
        public static StudentSignStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NOT_SING;
                case 1:
                    return ATTENDANCE;
                case 2:
                    return LEAVE;
                case 3:
                    return MISS;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Has no NULL constant. The default branch returns ZERO, so valueOf(0) and valueOf(99) give
     * the same result and a caller cannot tell a real 0 from an unknown code.
     */
    public static enum CourseTeacherInType implements Serializable {
        @SerializedName("0")
        ZERO(0),
        @SerializedName("1")
        ONE(1),
        @SerializedName("2")
        TWO(2),
        @SerializedName("3")
        THREE(3),
        @SerializedName("4")
        FOUR(4);


        CourseTeacherInType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseTeacherInType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return ONE;
                case 2:
                    return TWO;
                case 3:
                    return THREE;
                case 4:
                    return FOUR;
                default:
                    return ZERO;
            }
        }
    }

    /**
     * Lesson progress codes 0 to 2, with NULL (-1) returned for anything else, including negative
     * codes.
     */
    public static enum CourseLessonStatus {
        @SerializedName("0")
        NOT_START(0),
        @SerializedName("1")
        SIGNING(1),
        @SerializedName("2")
        FINISHED(2),
        @SerializedName("-1")
        NULL(-1);

        CourseLessonStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseLessonStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NOT_START;
                case 1:
                    return SIGNING;
                case 2:
                    return FINISHED;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Two-state flag plus NULL. valueOf(1) gives REMAIN, and valueOf(2) gives NULL rather than
     * either state.
     */
    public static enum CourseRemainStatus implements Serializable {
        @SerializedName("0")
        NOT_REMAIN(0),
        @SerializedName("1")
        REMAIN(1),
        @SerializedName("-1")
        NULL(-1);

        CourseRemainStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseRemainStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NOT_REMAIN;
                case 1:
                    return REMAIN;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Two-state flag with the same pattern as CourseRemainStatus: 0 and 1 map to states, and every
     * other code gives NULL.
     */
    public static enum CourseFinishStatus implements Serializable {
        @SerializedName("0")
        NOT_FINISH(0),
        @SerializedName("1")
        FINISH(1),
        @SerializedName("-1")
        NULL(-1);

        CourseFinishStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseFinishStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NOT_FINISH;
                case 1:
                    return FINISH;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Code 0 means NORMAL and 1 means DELETE. Any other code, including -1, resolves to NULL.
     */
    public static enum CourseDeleteStatus implements Serializable {
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        DELETE(1),
        @SerializedName("-1")
        NULL(-1);

        CourseDeleteStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseDeleteStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return DELETE;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Code 0 maps to UP and 1 to DOWN, so a caller testing the raw int must treat 0 as the first
     * state, not as false.
     */
    public static enum CourseUpDownStatus implements Serializable {
        @SerializedName("0")
        UP(0),
        @SerializedName("1")
        DOWN(1),
        @SerializedName("-1")
        NULL(-1);

        CourseUpDownStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseUpDownStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return UP;
                case 1:
                    return DOWN;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Only 0 and 1 are recognised, and everything else becomes NULL (-1).
     */
    public static enum StudentSignUpCourseStatus implements Serializable {
        @SerializedName("0")
        NOT_SIGN_UP(0),
        @SerializedName("1")
        SIGN_UP(1),
        @SerializedName("-1")
        NULL(-1);

        StudentSignUpCourseStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static StudentSignUpCourseStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NOT_SIGN_UP;
                case 1:
                    return SIGN_UP;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Codes 0, 1 and 2 map to IN, DEL and CHANGE, and any other code becomes NULL.
     */
    public static enum CourseStudentStatus {
        @SerializedName("0")
        IN(0),
        @SerializedName("1")
        DEL(1),
        @SerializedName("2")
        CHANGE(2),
        @SerializedName("-1")
        NULL(-1);

        CourseStudentStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseStudentStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return IN;
                case 1:
                    return DEL;
                case 2:
                    return CHANGE;
                default:
                    return NULL;
            }
        }
    }

    /**
     * There is no constant for code 1 and no NULL constant. valueOf(1), like any unlisted code,
     * returns TEACHER, so an unexpected role code is read as a teacher.
     */
    public static enum UserRoleType {
        @SerializedName("0")
        TEACHER(0),
        @SerializedName("2")
        STUDENT(2);

        UserRoleType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static UserRoleType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return TEACHER;
                case 2:
                    return STUDENT;
                default:
                    return TEACHER;
            }
        }
    }

    /**
     * Course kinds with codes 1 to 4 and no NULL constant.
     */
    public static enum CourseType {
        @SerializedName("1")
        TYPE_OTO(1),
        @SerializedName("2")
        TYPE_CLASS(2),
        @SerializedName("3")
        TYPE_VIDEO(3),
        @SerializedName("4")
        TYPE_ORG_COURSE(4);

        CourseType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        /**
         * The switch has no default. Unlisted codes fall through to the final return, so
         * valueOf(0) and valueOf(5) both give TYPE_OTO.
         */
        public static CourseType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return TYPE_OTO;
                case 2:
                    return TYPE_CLASS;
                case 3:
                    return TYPE_VIDEO;
                case 4:
                    return TYPE_ORG_COURSE;
            }
            return TYPE_OTO;
        }

        /**
         * Builds the long label from the stored code rather than from the constant. Codes 2 and 4
         * share a case, so TYPE_CLASS and TYPE_ORG_COURSE produce the same text.
         */
        public String getTypeName() {
            switch (value) {
                case 1:
                    return "一对一订单";
                case 2:
                case 4:
                    return "班课订单";
                case 3:
                    return "视频课订单";
            }
            return "未知订单类型";
        }

        /**
         * Static and keyed on a raw int, not on a constant. Only 1 and 2 have short labels, so
         * getTypeNameShort(3), getTypeNameShort(4) and any other code return the empty string.
         */
        public static String getTypeNameShort(int value) {
            switch (value) {
                case 1:
                    return "1对1";
                case 2:
                    return "班课";
                default:
                    return "";
            }
        }
    }

    /**
     * Codes 1 and 2 mean not full and full. valueOf(0) gives NULL because numbering starts at 1
     * here.
     */
    public static enum CourseScheduleStatus {
        @SerializedName("1")
        NOT_FULL(1),
        @SerializedName("2")
        FULL(2),
        @SerializedName("-1")
        NULL(-1);

        CourseScheduleStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public static CourseScheduleStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return NOT_FULL;
                case 2:
                    return FULL;
                default:
                    return NULL;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The mixed-case name OneVOne matters only to valueOf(String) and Java serialization. Gson
     * reads and writes it as "2".
     */
    public static enum OrgCourseType {
        @SerializedName("1")
        COURSE(1),
        @SerializedName("2")
        OneVOne(2),
        @SerializedName("-1")
        NULL(-1);

        OrgCourseType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static OrgCourseType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return COURSE;
                case 2:
                    return OneVOne;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Three enrolment levels with codes 0 to 2, and NULL for anything else.
     */
    public static enum CourseEnrollStatus {
        @SerializedName("0")
        NO_STUDENT(0),
        @SerializedName("1")
        NO_ENROLLED_STUDENT(1),
        @SerializedName("2")
        HAS_ENROLLED_STUDENT(2),
        @SerializedName("-1")
        NULL(-1);

        CourseEnrollStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CourseEnrollStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NO_STUDENT;
                case 1:
                    return NO_ENROLLED_STUDENT;
                case 2:
                    return HAS_ENROLLED_STUDENT;
                default:
                    return NULL;
            }
        }
    }

    /**
     * A single static slot that every caller in the class loader shares. It stays null until
     * something assigns it, and each write replaces the text for all readers.
     */
    public static class StringHolder {
        public static String text = null;
    }

    /**
     * Unlike most enums here, the fallback is FEE_NONE rather than a constant named NULL.
     * valueOf(0) therefore gives FEE_NONE, whose value is -1.
     */
    public static enum OrgCourseChargeType {
        //一个排课项目的课程收费类型
        @SerializedName("1")
        FEE_TERM(1),
        @SerializedName("2")
        FEE_HOUR(2),
        @SerializedName("-1")
        FEE_NONE(-1);

        OrgCourseChargeType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static OrgCourseChargeType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return FEE_TERM;
                case 2:
                    return FEE_HOUR;
                default:
                    return FEE_NONE;
            }
        }
    }

    /**
     * Codes 1 to 4 name units from a whole order down to a minute. Any other code, such as 0 or 5,
     * yields CHARGE_NONE (-1).
     */
    public static enum OrgChargeUnit {

        //一个排课项目的考勤收费的最小单位
        @SerializedName("1")
        CHARGE_ORDER(1),
        @SerializedName("2")
        CHARGE_HOUR(2),
        @SerializedName("3")
        CHARGE_HALF_HOUR(3),
        @SerializedName("4")
        CHARGE_MINUTE(4),
        @SerializedName("-1")
        CHARGE_NONE(-1);

        OrgChargeUnit(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static OrgChargeUnit valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return CHARGE_ORDER;
                case 2:
                    return CHARGE_HOUR;
                case 3:
                    return CHARGE_HALF_HOUR;
                case 4:
                    return CHARGE_MINUTE;
                default:
                    return CHARGE_NONE;
            }
        }
    }


    /**
     * Has no NULL constant. The default branch returns STUDENT_BALANCE_CHARGE, so valueOf(7) and
     * valueOf(0) are indistinguishable, and an unknown payment code reads as code 0.
     */
    public static enum OrgSignUpChargeType {
        @SerializedName("0")
        STUDENT_BALANCE_CHARGE(0),
        @SerializedName("1")
        WECHAT_CHARGE(1),
        @SerializedName("2")
        POS_CHARGE(2),
        @SerializedName("3")
        CASH_CHARGE(3),
        @SerializedName("4")
        REMOTE_CHARGE(4);

        OrgSignUpChargeType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static OrgSignUpChargeType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return STUDENT_BALANCE_CHARGE;
                case 1:
                    return WECHAT_CHARGE;
                case 2:
                    return POS_CHARGE;
                case 3:
                    return CASH_CHARGE;
                case 4:
                    return REMOTE_CHARGE;
                default:
                    return STUDENT_BALANCE_CHARGE;
            }
        }
    }

    /**
     * Only two constants. Every code other than 1, including negatives, resolves to OLD_STUDENT.
     */
    public static enum OrgEnrollCourseStudentType {
        @SerializedName("0")
        OLD_STUDENT(0),
        @SerializedName("1")
        NEW_STUDENT(1);

        OrgEnrollCourseStudentType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static OrgEnrollCourseStudentType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return OLD_STUDENT;
                case 1:
                    return NEW_STUDENT;
                default:
                    return OLD_STUDENT;
            }
        }
    }

    /**
     * Codes are sparse (-2, -1, 0, 3, 10, 20, 40, 50), so ordinal() and getValue() differ widely.
     * Use getValue() for anything sent to or compared with stored data.
     */
    public static enum OrderRecordStatus {
        @SerializedName("-2")
        STATUS_ALL(-2),
        @SerializedName("-1")
        STATUS_WAIT_COMMENT(-1),
        @SerializedName("0")
        STATUS_WAIT_PAY(0),
        @SerializedName("3")
        STATUS_CANCELED(3),
        @SerializedName("10")
        STATUS_WAIT_DOING(10),
        @SerializedName("20")
        STATUS_COMPLETED(20),
        @SerializedName("40")
        STATUS_APPEAL(40),
        @SerializedName("50")
        STATUS_SEARCH(50);

        OrderRecordStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        /**
         * STATUS_ALL is both the constant for -2 and the fallback. For example, valueOf(15)
         * returns STATUS_ALL, whose getValue() is -2, not 15.
         */
        public static OrderRecordStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case -2:
                    return STATUS_ALL;
                case -1:
                    return STATUS_WAIT_COMMENT;
                case 0:
                    return STATUS_WAIT_PAY;
                case 3:
                    return STATUS_CANCELED;
                case 10:
                    return STATUS_WAIT_DOING;
                case 20:
                    return STATUS_COMPLETED;
                case 40:
                    return STATUS_APPEAL;
                case 50:
                    return STATUS_SEARCH;

                default:
                    return STATUS_ALL;
            }
        }

        /**
         * Takes a raw int, not a constant. -2 and 50 have no label, so
         * getName(STATUS_SEARCH.getValue()) returns the empty string, as does any unlisted code.
         */
        public static String getName(int state) {
            switch (state) {
                case -1:
                    return "待评价";
                case 0:
                    return "待支付";
                case 3:
                    return "已取消";
                case 10:
                    return "进行中";
                case 20:
                    return "已完成";
                case 40:
                    return "申诉中";
            }
            return "";
        }
    }

    /**
     * The field and accessor are spelled vaule and getVaule, so code that reads other enums here
     * through getValue() cannot treat this one the same way.
     */
    public static enum SignSearchFrom {
        @SerializedName("0")
        NONE(0),
        @SerializedName("1")
        COURSESTUDENT(1),
        @SerializedName("2")
        COURSENAME(2);

        SignSearchFrom(int value) {
            this.vaule = value;
        }

        private int vaule = 0;

        public int getVaule() {
            return vaule;
        }

        /**
         * The switch has no default, so codes other than 0 to 2 reach the final return and become
         * NONE, the same as code 0.
         */
        public static SignSearchFrom valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return COURSESTUDENT;
                case 2:
                    return COURSENAME;
            }
            return NONE;
        }
    }

    /**
     * Codes 0 to 5. STATUS_ALL (0) doubles as the fallback, so an unknown code such as 9 is read
     * as the all-records filter.
     */
    public static enum EnrollRecordStatus implements Serializable {
        @SerializedName("0")
        STATUS_ALL(0),
        @SerializedName("1")
        STATUS_HAVE_COMPLETE(1),
        @SerializedName("2")
        STATUS_WAITING_PAY(2),
        @SerializedName("3")
        STATUS_WAITING_ENROLL(3),
        @SerializedName("4")
        STATUS_HAVE_CANCEL(4),
        @SerializedName("5")
        STATUS_QUIT(5);

        EnrollRecordStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static EnrollRecordStatus valueOf(int value) {
            //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return STATUS_ALL;
                case 1:
                    return STATUS_HAVE_COMPLETE;
                case 2:
                    return STATUS_WAITING_PAY;
                case 3:
                    return STATUS_WAITING_ENROLL;
                case 4:
                    return STATUS_HAVE_CANCEL;
                case 5:
                    return STATUS_QUIT;
            }
            return STATUS_ALL;
        }

        /**
         * Maps the stored code to a display label. For example, STATUS_WAITING_PAY holds 2 and
         * yields "待处理", and STATUS_QUIT holds 5 and yields "退班成功".
         */
        public String getStatus() {
            switch (value) {
                case 0:
                    return "全部";
                case 1:
                    return "已完成";
                case 2:
                    return "待处理";
                case 3:
                    return "待报名";
                case 4:
                    return "已取消";
                case 5:
                    return "退班成功";
                case -1:
                    return "status_key";
            }
            return "未知";
        }
    }

    /**
     * INIT is declared first with value -1, so its ordinal is 0 while its code is -1. Every other
     * constant's ordinal is one more than its code.
     */
    public static enum EnrollSignupCourseStatus implements Serializable {
        @SerializedName("-1")
        INIT(-1),
        @SerializedName("0")
        NOT_PAY(0),
        @SerializedName("1")
        CANCEL(1),
        @SerializedName("2")
        HAS_PAY(2),
        @SerializedName("3")
        HAS_ADD(3),
        @SerializedName("4")
        IMPORT(4),
        @SerializedName("5")
        QUIT_PURCHASE(5),
        @SerializedName("6")
        QUIT_CLASS(6);

        EnrollSignupCourseStatus(int value) {
            this.value = value;
        }

        /**
         * Starts at -1 instead of 0, but the constructor always overwrites it, so the start value
         * has no effect.
         */
        private int value = -1;

        public int getValue() {
            return value;
        }

        /**
         * -1 is listed explicitly and also matches the default, so valueOf(-1) and valueOf(42)
         * both give INIT.
         */
        public static EnrollSignupCourseStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case -1:
                    return INIT;
                case 0:
                    return NOT_PAY;
                case 1:
                    return CANCEL;
                case 2:
                    return HAS_PAY;
                case 3:
                    return HAS_ADD;
                case 4:
                    return IMPORT;
                case 5:
                    return QUIT_PURCHASE;
                case 6:
                    return QUIT_CLASS;
                default:
                    return INIT;
            }
        }
    }

    /**
     * Has no NULL constant. Codes other than 1 fall through to NORMAL, so a missing or bad code
     * reads as not quit.
     */
    public static enum EnrollQuitClassStatus {
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        QUIT(1);

        EnrollQuitClassStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static EnrollQuitClassStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return QUIT;
            }
            return NORMAL;
        }
    }

    /**
     * Unlike EnrollQuitClassStatus, unlisted codes here give NULL (-1) rather than NORMAL.
     */
    public static enum EnrollTransferClassStatus {
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        TRANSFER(1),
        @SerializedName("-1")
        NULL(-1);

        EnrollTransferClassStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static EnrollTransferClassStatus valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return TRANSFER;
            }
            return NULL;
        }
    }

    /**
     * Codes 1 and 2 select cash or the student account. Code 0 and anything else gives NULL.
     */
    public static enum EnrollRefundType {
        @SerializedName("1")
        CASH(1),
        @SerializedName("2")
        STUDENT_ACCOUT(2),
        @SerializedName("-1")
        NULL(-1);

        EnrollRefundType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static EnrollRefundType valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return CASH;
                case 2:
                    return STUDENT_ACCOUT;
            }
            return NULL;
        }
    }

    /**
     * A boolean stored as 0 or 1. Any other code is read as FALSE, not rejected.
     */
    public static enum ClassRoomDefaultState {
        @SerializedName("0")
        FALSE(0),
        @SerializedName("1")
        TRUE(1);

        ClassRoomDefaultState(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static ClassRoomDefaultState valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return FALSE;
                case 1:
                    return TRUE;
            }
            return FALSE;
        }
    }

    /**
     * Repeat periods with codes 0 to 4, which also match the constants' ordinals.
     */
    public static enum CourseLessonRepeatType {
        @SerializedName("0")
        DAY(0),
        @SerializedName("1")
        WEEK(1),
        @SerializedName("2")
        MONTH(2),
        @SerializedName("3")
        QUARTER(3),
        @SerializedName("4")
        YEAR(4);

        CourseLessonRepeatType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        /**
         * Returns the one-character unit label for the stored code, for example MONTH gives "月".
         */
        public String getString() {
            switch (value) {
                case 0:
                    return "天";
                case 1:
                    return "周";
                case 2:
                    return "月";
                case 3:
                    return "季";
                case 4:
                    return "年";
            }
            return "天";
        }

        /**
         * Unlisted codes fall through the switch to DAY, the same constant as code 0.
         */
        public static CourseLessonRepeatType valueOf(int value) {
            //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return DAY;
                case 1:
                    return WEEK;
                case 2:
                    return MONTH;
                case 3:
                    return QUARTER;
                case 4:
                    return YEAR;
            }
            return DAY;
        }

        /**
         * Builds a new array on each call, so callers may change it freely. It is indexed by code,
         * so getAllStrs()[WEEK.getValue()] is "星期". These labels differ from getString() for WEEK
         * and QUARTER ("星期" vs "周", "季度" vs "季").
         */
        public static String[] getAllStrs() {
            return new String[]{
                    "天",
                    "星期",
                    "月",
                    "季度",
                    "年"
            };
        }
    }

    /**
     * Codes 0, 1, 3, 5 and 7 are listed. 2, 4, 6 and any other code map to NULL (-1).
     */
    public enum CourseConsumeRule implements Serializable {
        @SerializedName("0")
        LESSON_START(0),
        @SerializedName("1")
        IN_CLASS(1),
        @SerializedName("3")
        IN_AND_ABSENCE(3),
        @SerializedName("5")
        IN_AND_MISS(5),
        @SerializedName("7")
        IN_AND_ABSENCE_AND_MISS(7),
        @SerializedName("-1")
        NULL(-1);

        CourseConsumeRule(int typeValue) {
            this.value = typeValue;
        }

        private int value = -1;

        public int getValue() {
            return value;
        }

        public static CourseConsumeRule valueOf(int type) { //手写的从int到enum的转换函数
            switch (type) {
                case 0:
                    return LESSON_START;
                case 1:
                    return IN_CLASS;
                case 3:
                    return IN_AND_ABSENCE;
                case 5:
                    return IN_AND_MISS;
                case 7:
                    return IN_AND_ABSENCE_AND_MISS;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Keeps two empty states apart: -1 is decoded as NOT_SET, while codes such as 0 or 3 become
     * NULL (-2). A caller can thereby tell an explicit "not set" from an unrecognised code.
     */
    public enum ChargeType implements Serializable {
        @SerializedName("1")
        TERM(1),
        @SerializedName("2")
        HOUR(2),
        @SerializedName("-1")
        NOT_SET(-1),
        @SerializedName("-2")
        NULL(-2);
        ChargeType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static ChargeType valueOf(int code) {
            switch (code) {
                case 1:
                    return TERM;
                case 2:
                    return HOUR;
                case -1:
                    return NOT_SET;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Same split as ChargeType. valueOf(-1) gives NOT_SET, codes 1 to 3 give units, and everything
     * else gives NULL (-2).
     */
    public enum ChargeUnit implements Serializable {
        @SerializedName("1")
        FREQUENCY(1),//计次
        @SerializedName("2")
        HOUR(2),//计小时
        @SerializedName("3")
        HALF_HOUR(3),
        @SerializedName("-1")
        NOT_SET(-1),
        @SerializedName("-2")
        NULL(-2);

        ChargeUnit(int chargeType) {
            this.value = chargeType;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static ChargeUnit valueOf(int type) { //手写的从int到enum的转换函数
            switch (type) {
                case -1:
                    return NOT_SET;
                case 1:
                    return FREQUENCY;
                case 2:
                    return HOUR;
                case 3:
                    return HALF_HOUR;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Here NULL carries 0 and UNKNOW carries -1, the reverse of OrderType's layout. The code is
     * kept in the package-private field type and returned by getValue().
     */
    public static enum LessonType {
        @SerializedName("1")
        NORMAL(1),
        @SerializedName("2")
        FREE(2),
        @SerializedName("0")
        NULL(0),
        @SerializedName("-1")
        UNKNOW(-1);

        LessonType(int type) {
            this.type = type;
        }

        int type;

        /**
         * Only -1 reaches UNKNOW. Code 0 and every other unlisted code go to NULL through the
         * default branch.
         */
        public static LessonType valueOf(int value) {
            switch (value) {
                case 1:
                    return NORMAL;
                case 2:
                    return FREE;
                case -1:
                    return UNKNOW;
                default:
                    return NULL;
            }
        }

        public int getValue() {
            return type;
        }
    }

    /**
     * YES is declared before NO, so YES.ordinal() is 0 while YES.getValue() is 1. Only getValue()
     * gives the stored code.
     */
    public static enum LessonEditEnable {
        @SerializedName("1")
        YES(1),
        @SerializedName("0")
        NO(0),
        @SerializedName("-1")
        NULL(-1);

        LessonEditEnable(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static LessonEditEnable valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NO;
                case 1:
                    return YES;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Same layout as LessonEditEnable: 1 means YES, 0 means NO, and any other code, including -1,
     * resolves to NULL.
     */
    public static enum CheckinEnable {
        @SerializedName("1")
        YES(1),
        @SerializedName("0")
        NO(0),
        @SerializedName("-1")
        NULL(-1);

        CheckinEnable(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static CheckinEnable valueOf(int value) { //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return NO;
                case 1:
                    return YES;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Same layout as LessonEditEnable. valueOf(2) returns NULL, not YES.
     */
    public static enum EvaluateEnable {
        @SerializedName("1")
        YES(1),
        @SerializedName("0")
        NO(0),
        @SerializedName("-1")
        NULL(-1);

        EvaluateEnable(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static EvaluateEnable valueOf(int value) {
            switch (value) {
                case 0:
                    return NO;
                case 1:
                    return YES;
                default:
                    return NULL;
            }
        }
    }

    /**
     * 0 means in use and 1 means deleted. The switch has no default, so other codes reach the
     * final return of NULL.
     */
    public static enum ClassroomStatus {
        @SerializedName("0")
        USING(0),
        @SerializedName("1")
        DELETED(1),
        @SerializedName("-1")
        NULL(-1);

        ClassroomStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static ClassroomStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return USING;
                case 1:
                    return DELETED;
            }
            return NULL;
        }
    }

    /**
     * Sort or count keys with codes 0 to 3. The switch lists 0 last, but the order of cases does
     * not change the result.
     */
    public static enum TeacherCountType {
        @SerializedName("0")
        CREATE_TIME(0),
        @SerializedName("1")
        COURSE_HOUR(1),
        @SerializedName("2")
        STUDENT_COUNT(2),
        @SerializedName("3")
        SCORE(3),
        @SerializedName("-1")
        NULL(-1);

        TeacherCountType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static TeacherCountType valueOf(int value) {
            switch (value) {
                case 1:
                    return COURSE_HOUR;
                case 2:
                    return STUDENT_COUNT;
                case 3:
                    return SCORE;
                case 0:
                    return CREATE_TIME;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Six ordering options with codes 1 to 6. The value field is package-private here, so classes
     * in this package can read it without getValue().
     */
    public static enum ClassroomOrderType {
        @SerializedName("1")
        NEW_TO_OLD(1),
        @SerializedName("2")
        OLD_TO_NEW(2),
        @SerializedName("3")
        MORE_TO_LESS(3),
        @SerializedName("4")
        LESS_TO_MORE(4),
        @SerializedName("5")
        DELETE_NEW_TO_OLD(5),
        @SerializedName("6")
        DELETE_OLD_TO_NEW(6),
        @SerializedName("-1")
        NULL(-1);

        ClassroomOrderType(int value) {
            this.value = value;
        }

        int value = 0;

        public int getValue() {
            return value;
        }

        /**
         * Codes outside 1 to 6 fall through to NULL. For example, valueOf(0) gives NULL, not
         * NEW_TO_OLD.
         */
        public static ClassroomOrderType valueOf(int value) {
            switch (value) {
                case 1:
                    return NEW_TO_OLD;
                case 2:
                    return OLD_TO_NEW;
                case 3:
                    return MORE_TO_LESS;
                case 4:
                    return LESS_TO_MORE;
                case 5:
                    return DELETE_NEW_TO_OLD;
                case 6:
                    return DELETE_OLD_TO_NEW;
            }
            return NULL;
        }
    }

    /**
     * Two-state flag with codes 0 and 1. Anything else resolves to NULL (-1).
     */
    public static enum TeacherMarkType {
        @SerializedName("0")
        RECORD_NONE(0),
        @SerializedName("1")
        RECORD_HAS(1),
        @SerializedName("-1")
        NULL(-1);

        TeacherMarkType(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static TeacherMarkType valueOf(int value) {
            switch (value) {
                case 0:
                    return RECORD_NONE;
                case 1:
                    return RECORD_HAS;
            }
            return NULL;
        }
    }

    /**
     * Same decoding as ClassroomStatus: 0 is NORMAL, 1 is DELETED, and other codes give NULL.
     */
    public static enum TeacherStatus {
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        DELETED(1),
        @SerializedName("-1")
        NULL(-1);

        TeacherStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static TeacherStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return DELETED;
            }
            return NULL;
        }
    }

    //学生课程签到状态
    public static enum LessonSignStatus {
        /**
         * Four check-in stages with codes 0 to 3. Codes beyond 3 give NULL.
         */
        @SerializedName("0")
        HAS_NOT_STARTED(0),
        @SerializedName("1")
        SIGNING(1),
        @SerializedName("2")
        NO_SIGN(2),
        @SerializedName("3")
        SIGNED(3),
        @SerializedName("-1")
        NULL(-1);

        LessonSignStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static LessonSignStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return HAS_NOT_STARTED;
                case 1:
                    return SIGNING;
                case 2:
                    return NO_SIGN;
                case 3:
                    return SIGNED;
            }
            return NULL;
        }
    }

    //课程评价状态
    public static enum LessonCommentStatus {
        /**
         * Codes 0 to 2 map to the three review stages. Any other code falls through to NULL (-1).
         */
        @SerializedName("0")
        NOT_BEGIN(0),
        @SerializedName("1")
        WAIT_COMMENT(1),
        @SerializedName("2")
        COMMENTED(2),
        @SerializedName("-1")
        NULL(-1);

        LessonCommentStatus(int value) {
            this.value = value;
        }

        private int value = 0;

        public int getValue() {
            return value;
        }

        public static LessonCommentStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return NOT_BEGIN;
                case 1:
                    return WAIT_COMMENT;
                case 2:
                    return COMMENTED;
            }
            return NULL;
        }
    }

}
