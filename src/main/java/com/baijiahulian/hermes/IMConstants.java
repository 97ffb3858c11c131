package com.baijiahulian.hermes;

public class IMConstants {

    /**
     * Mutable and shared by every user of the class. Reads and writes have no synchronization.
     */
    public static boolean enabled = true;

    /**
     * In every enum here, value() gives the integer code and valueOf(int) maps a code back. Any
     * unknown code goes to a default member instead of throwing.
     */
    public enum IMSERVER_ENVIRONMENT {
        TEST(0), BETA(1), MASTER(2);
        private int value = 0;

        private IMSERVER_ENVIRONMENT(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Instance method, so an existing constant is needed to call it. Unknown codes give TEST.
         */
        public IMSERVER_ENVIRONMENT valueOf(int value) {
            switch (value) {
                case 0:
                    return TEST;
                case 1:
                    return BETA;
                case 2:
                    return MASTER;
                default:
                    return TEST;
            }
        }
    }

    public enum IMChatType {
        Chat(0), GroupChat(1);
        private int value = 0;

        private IMChatType(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String). Any code other than 0 or 1 reads as Chat.
         */
        public static IMChatType valueOf(int value) {
            switch (value) {
                case 0:
                    return Chat;
                case 1:
                    return GroupChat;
                default:
                    return Chat;
            }
        }

        public int value() {
            return this.value;
        }
    }

    public enum IMMessageUserRole {
        /**
         * Codes are sparse and some are negative, so they cannot serve as ordinals or array
         * indexes. They are written to the OWNER_R and TO_R columns of CONVERSATION, so changing
         * one alters how stored rows read back.
         */
        TEACHER(0), STUDENT(2), INSTITUTION(6), KEFU(7), SYS(100), ADMIN(
                101), SHEQU(200), ANONYMOUS(-1), STRANGER(-2), FANS(-3);
        private int value = 0;

        IMMessageUserRole(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Any code not listed here, such as 1 or 3, becomes TEACHER rather than failing.
         */
        public static IMMessageUserRole valueOf(int value) {
            switch (value) {
                case 0:
                    return TEACHER;

                case 2:
                    return STUDENT;

                case 6:
                    return INSTITUTION;

                case 7:
                    return KEFU;

                case 100:
                    return SYS;

                case 101:
                    return ADMIN;

                case 200:
                    return SHEQU;

                case -1:
                    return ANONYMOUS;

                case -2:
                    return STRANGER;

                case -3:
                    return FANS;

                default:
                    return TEACHER;
            }
        }
    }

    public enum IMMessageStatus {
        /**
         * Codes 0 to 6 follow declaration order. Unknown codes reset to INIT.
         */
        INIT(0), SENDING(1), SEND_SUCC(2), SEND_FAIL(3), DOWN_ING(4), DOWN_SUCC(
                5), DOWN_FAIL(6);
        private int value = 0;

        IMMessageStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static IMMessageStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return INIT;
                case 1:
                    return SENDING;
                case 2:
                    return SEND_SUCC;
                case 3:
                    return SEND_FAIL;
                case 4:
                    return DOWN_ING;
                case 5:
                    return DOWN_SUCC;
                case 6:
                    return DOWN_FAIL;
                default:
                    return INIT;
            }
        }
    }

    public enum IMMessageType {
        TXT(0), IMG(1), AUDIO(2), LOCATION(3), NOTIFICATION(
                4), CARD(5), EMOJI(6), CMD(7);
        private int value = 0;

        IMMessageType(int value) {
            this.value = value;
        }

        /**
         * Negative codes and codes above 7 come back as TXT.
         */
        public static IMMessageType valueOf(int value) {
            switch (value) {
                case 0:
                    return TXT;
                case 1:
                    return IMG;
                case 2:
                    return AUDIO;
                case 3:
                    return LOCATION;
                case 4:
                    return NOTIFICATION;
                case 5:
                    return CARD;
                case 6:
                    return EMOJI;
                case 7:
                    return CMD;
                default:
                    return TXT;
            }
        }

        public int value() {
            return this.value;
        }
    }

    public enum IMBlackStatus {
        /**
         * IMBlackStatus and IMFocusType both have an Active member, but with different codes (2
         * here, 1 there), so codes cannot be swapped between the two enums.
         */
        Normal(0), Passive(1), Active(2);
        private int value;

        IMBlackStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static IMBlackStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return Normal;
                case 1:
                    return Passive;
                case 2:
                    return Active;
                default:
                    return Normal;
            }
        }
    }

    public enum IMOriginType {

        Attention(0), Order(1);
        private int value;

        IMOriginType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static IMOriginType valueOf(int value) {
            switch (value) {
                case 0:
                    return Attention;
                case 1:
                    return Order;
                default:
                    return Attention;
            }
        }
    }

    public enum IMFocusType {
        /**
         * Both is code 3, numerically Active plus Passive (1 + 2). valueOf only matches whole
         * codes and does no bit testing.
         */
        None(0), Active(1), Passive(2), Both(3);
        private int value;

        IMFocusType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static IMFocusType valueOf(int value) {
            switch (value) {
                case 0:
                    return None;
                case 1:
                    return Active;
                case 2:
                    return Passive;
                case 3:
                    return Both;
                default:
                    return None;
            }
        }
    }

    public enum IMTinyFocus {

        None(0), Been(1);
        private int value;

        IMTinyFocus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static IMTinyFocus valueOf(int value) {
            switch (value) {
                case 0:
                    return None;
                case 1:
                    return Been;
                default:
                    return None;
            }
        }
    }

    public enum IMReceiveGroupMessagePolicy {
        RECV_ALL(0), RECV_TEACHER(1), RECV_NONE(2);
        private int value;

        IMReceiveGroupMessagePolicy(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Unknown codes fall back to RECV_ALL.
         */
        public static IMReceiveGroupMessagePolicy valueOf(int value) {
            switch (value) {
                case 0:
                    return RECV_ALL;
                case 1:
                    return RECV_TEACHER;
                case 2:
                    return RECV_NONE;
                default:
                    return RECV_ALL;
            }
        }
    }

    public enum IMMessageNoDisturbPolicy {
        CLOSE_NO_DISTURB(0), OPEN_NO_DISTURB(1);
        private int value;

        IMMessageNoDisturbPolicy(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Unknown codes fall back to CLOSE_NO_DISTURB.
         */
        public static IMMessageNoDisturbPolicy valueOf(int value) {
            switch (value) {
                case 0:
                    return CLOSE_NO_DISTURB;
                case 1:
                    return OPEN_NO_DISTURB;
                default:
                    return CLOSE_NO_DISTURB;
            }
        }
    }

}
