package com.baijiahulian.tianxiao.constants;

/**
 * Enumerated fields of the server models, each with the integer the server sends for it;
 * valueOf(int) maps an unknown number to the default constant.
 */
public class TXModelConst {

    /**
     * 布尔值
     */
    public enum BoolType {
        FALSE(0),
        TRUE(1);

        private final int value;

        BoolType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static BoolType valueOf(int value) {
            for (BoolType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return FALSE;
        }
    }

    /**
     * 来源渠道：其他、400 电话、三方通话
     */
    public enum MobileType {
        OTHER(0),
        PHONE_400(1),
        THREE_CALL(2);

        private final int value;

        MobileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MobileType valueOf(int value) {
            for (MobileType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return OTHER;
        }
    }

    /**
     * 性别
     */
    public enum Gender {
        MALE(0),
        FEMALE(1),
        UNKNOWN(2);

        private final int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Gender valueOf(int value) {
            for (Gender item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * 收费方式：按期或按课时；NULL 为未设置
     */
    public enum ChargeType {
        NULL(-2),
        CLASS_HOUR(1),
        TERM(2);

        private final int value;

        ChargeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ChargeType valueOf(int value) {
            for (ChargeType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return NULL;
        }
    }

    /**
     * 付费方式：按次或按时长；NULL 为未设置
     */
    public enum ChargeMode {
        NULL(-2),
        COUNT(1),
        DURATION(2);

        private final int value;

        ChargeMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ChargeMode valueOf(int value) {
            for (ChargeMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return NULL;
        }
    }

    /**
     * 收费单位：按次、按小时、按分钟；NULL 为未设置
     */
    public enum ChargeUnit {
        NULL(-1),
        FREQUENCY(1),
        HOUR(2),
        MINUTE(3);

        private final int value;

        ChargeUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ChargeUnit valueOf(int value) {
            for (ChargeUnit item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return NULL;
        }
    }

    /**
     * 提交时是否确认
     */
    public enum CommitConfirm {
        NO(0),
        YES(1);

        private final int value;

        CommitConfirm(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CommitConfirm valueOf(int value) {
            for (CommitConfirm item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return NO;
        }
    }
}
