/*
 * Groups the marketing enums, each pairing a constant with the integer code used for it. Most
 * enums also offer a static valueOf(int) that maps a code back and falls back to a fixed answer
 * for unknown codes.
 */
package com.baijiahulian.tianxiao.marketing.sdk.api;

public class TXMConstant {

    public enum TXMPrizeGradeType {

        one(1),
        two(2),
        three(3),
        four(4),
        five(5),
        six(6),
        seven(7),
        eight(8);

        private int value = 0;

        TXMPrizeGradeType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Returns a Chinese prize-grade label, not an enum constant, and overloads valueOf(String)
         * by parameter type. For example, 3 gives "三等奖", and any code outside 1..8 gives "".
         */
        public static String valueOf(int value) {
            switch (value) {
                case 1:
                    return "一等奖";
                case 2:
                    return "二等奖";
                case 3:
                    return "三等奖";
                case 4:
                    return "四等奖";
                case 5:
                    return "五等奖";
                case 6:
                    return "六等奖";
                case 7:
                    return "七等奖";
                case 8:
                    return "八等奖";
                default:
                    return "";
            }
        }

    }


    public enum TXMPartyTemplateType {
        Custom(3),
        LuckDraw(99),
        Vote(201),
        Introduce(301);

        private int value = 0;

        TXMPartyTemplateType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Unknown codes, for example 0, fall back to Custom.
         */
        public static TXMPartyTemplateType valueOf(int value) {
            switch (value) {
                case 3:
                    return Custom;
                case 99:
                    return LuckDraw;
                case 201:
                    return Vote;
                case 301:
                    return Introduce;
            }
            return Custom;
        }
    }

    public enum TXMIntroduceMoneyStatus {
        /**
         * Declaration order differs from the codes, so ordinal() is not the code: Wait has ordinal
         * 0 and code 2.
         */
        Wait(2),
        Finished(1);

        private int value = 0;

        TXMIntroduceMoneyStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Any code other than 1 or 2 falls back to Wait.
         */
        public static TXMIntroduceMoneyStatus valueOf(int value) {
            switch (value) {
                case 1:
                    return Finished;
                case 2:
                    return Wait;
            }
            return Wait;
        }
    }

    /**
     * Status of a marketing activity as the list filters send it (arrays txm_party_status):
     * 1 not started, 2 in progress, 3 ended, 4 closed.
     */
    public enum TXMPartyStatus {
        NoStart(1),
        Being(2),
        End(3),
        Close(4);

        private int value = 0;

        TXMPartyStatus(int value) {
            this.value = value;
        }

        /**
         * This enum has no code-to-constant lookup; callers compare against value().
         */
        public int value() {
            return this.value;
        }
    }
}
