/*
 * Holds the fixed code sets that pass through JSON, each as a nested enum that pairs a constant
 * with an integer code. Most enums give each constant a Gson @SerializedName equal to its code, so
 * JSON fields holding strings such as "1" bind to constants directly. A static valueOf(int) turns
 * a raw int back into a constant, and no shown lookup throws: most fall back to a default
 * constant, which differs per enum, while Origin's return null. A few enums add a Chinese display
 * label beside the code. No state is shared, and each enum stands alone.
 */
package com.baijiahulian.tianxiao.crm.sdk.constants;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serves only as a namespace: it has no fields or methods of its own, and nested enums are
 * implicitly static, so callers write TXCrmModelConst.CommunicationType and so on without an
 * instance.
 */
public class TXCrmModelConst {

    public enum CommunicationType{
        /**
         * NULL is a real constant rather than a Java null, so getValue() on it returns -1 instead
         * of throwing.
         */
        @SerializedName("-1") NULL(-1),
        @SerializedName("1") TEL(1),
        @SerializedName("2") BOOKING(2),
        @SerializedName("3") WEIXIN(3),
        @SerializedName("4") OTHER(4);

        private int value;
        public int getValue(){
            return value;
        }

        CommunicationType(int value) {
            this.value = value;
        }

        /**
         * Overloads the implicit valueOf(String), which still looks up by constant name. Any int
         * outside 1 to 4 yields NULL, and -1 reaches NULL only through default; e.g. valueOf(0)
         * and valueOf(-1) both return NULL.
         */
        public static CommunicationType valueOf(int type) {
            switch (type) {
                case 1:
                    return TEL;
                case 2:
                    return BOOKING;
                case 3:
                    return WEIXIN;
                case 4:
                    return OTHER;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Codes run from -1 to 4, and the lookup falls back to ALL at 0, not to NOT_SIGN_IN.
     */
    public enum StudentStatusType{
        @SerializedName("-1") NOT_SIGN_IN(-1),
        @SerializedName("0") ALL(0),
        @SerializedName("1") ON_LEARNING(1), // "在读"
        @SerializedName("2") PAST(2), // "往期"
        @SerializedName("3") NOT_ENROLL(3), // "未报名"
        @SerializedName("4") NOW(4); // "试听/未报名/在读"

        private int value;
        public int getValue(){
            return value;
        }

        StudentStatusType(int value) {
            this.value = value;
        }

        /**
         * -1 needs its own case because default returns ALL. For example, valueOf(-1) gives
         * NOT_SIGN_IN, while valueOf(5) or valueOf(-2) gives ALL, so an unknown code widens to the
         * catch-all status instead of signalling an error.
         */
        public static StudentStatusType valueOf(int type) {
            switch (type) {
                case 0:
                    return ALL;
                case 1:
                    return ON_LEARNING;
                case 2:
                    return PAST;
                case 3:
                    return NOT_ENROLL;
                case 4:
                    return NOW;
                case -1:
                    return NOT_SIGN_IN;
                default:
                    return ALL;
            }
        }
    }

    public enum AccountSource{
        @SerializedName("1") CLUE(1), //线索
        @SerializedName("2") UNDERLING(2), // 下属
        @SerializedName("3") COMMENT(3), //评论
        @SerializedName("4") STUDENT(4), //学员
        @SerializedName("5") TODO(5); //待办

        private int value;
        public int getValue(){
            return value;
        }

        AccountSource(int value) {
            this.value = value;
        }

        /**
         * Unknown codes such as 0 or 6 return CLUE, so a result of CLUE does not show that the
         * input was 1.
         */
        public static AccountSource valueOf(int type) {
            switch (type) {
                case 1:
                    return CLUE;
                case 2:
                    return UNDERLING;
                case 3:
                    return COMMENT;
                case 4:
                    return STUDENT;
                case 5:
                    return TODO;
                default:
                    return CLUE;
            }
        }
    }

    /**
     * Three states: NULL at -1 keeps an unset flag apart from NO at 0.
     */
    public enum GetClue{
        @SerializedName("-1") NULL(-1),
        @SerializedName("1") Yes(1), //是
        @SerializedName("0") NO(0);  //否

        private int value;
        public int getValue(){
            return value;
        }
        GetClue(int value) {
            this.value = value;
        }

        /**
         * The explicit -1 case and default both return NULL, so every code other than 0 and 1
         * lands there; e.g. valueOf(2) is NULL, not Yes.
         */
        public static GetClue valueOf(int type) {
            switch (type) {
                case -1:
                    return NULL;
                case 1:
                    return Yes;
                case 0:
                    return NO;
                default:
                    return NULL;
            }
        }
    }

    /**
     * NOT_SET at -1 and NULL at -2 are two different empty states, so code that checks for a
     * missing unit may need to test both.
     */
    public enum ChargeUnit implements Serializable {
        @SerializedName("1") BY_FREQUENCY(1), //按次
        @SerializedName("2") BY_HOUR(2), //按小时
        @SerializedName("3") BY_HALF_HOUR(3), //按半小时
        @SerializedName("-1") NOT_SET(-1),
        @SerializedName("-2") NULL(-2);

        private int value;
        public int getValue(){
            return value;
        }

        ChargeUnit(int value) {
            this.value = value;
        }

        /**
         * Only -1 maps back to NOT_SET. -2 and any other unmatched code, e.g. 0 or 4, fall through
         * to NULL.
         */
        public static ChargeUnit valueOf(int type) {
            switch (type) {
                case 1:
                    return BY_FREQUENCY;
                case 2:
                    return BY_HOUR;
                case 3:
                    return BY_HALF_HOUR;
                case -1:
                    return NOT_SET;
                default:
                    return NULL;
            }
        }
    }

    public enum ToDoType{
        @SerializedName("1") NORMAL_TODO(1), //普通待办
        @SerializedName("2") FOLLOW_TODO(2); //跟进待办

        /**
         * Holds the code even though it is named type; getValue() reads it, so the accessor keeps
         * the same name as in the other enums.
         */
        private int type;
        public int getValue(){
            return type;
        }

        ToDoType(int type) {
            this.type = type;
        }

        /**
         * Anything other than 2 becomes NORMAL_TODO, e.g. valueOf(0) or valueOf(3).
         */
        public static ToDoType valueOf(int type) {
            switch (type) {
                case 1:
                    return NORMAL_TODO;
                case 2:
                    return FOLLOW_TODO;
                default:
                    return NORMAL_TODO;
            }
        }
    }

    public enum IntentLevel {
        @SerializedName("0") Low(0, "低"),
        @SerializedName("1") Center(1, "中"),
        @SerializedName("2") High(2, "高");

        private int key;
        private String value;

        IntentLevel(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
        public int getKey() {
            return key;
        }
    }

    public enum FollowState {
        @SerializedName("0") HasContact(0, "已联系"),
        @SerializedName("1") NoContact(1, "未处理"),
        @SerializedName("2") Yaoyue(2, "邀约上门"),
        @SerializedName("3") Yuyue(3, "预约试听"),
        @SerializedName("4") Haspay(4, "已交定金"),
        @SerializedName("5") HasLose(5, "已丢单");

        private int key;
        private String value;

        FollowState(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
        public int getKey() {
            return key;
        }
    }

    /**
     * Codes 1 to 4 are the same numbers CommunicationType uses, but the two are separate types and
     * nothing here converts between them. This one carries display labels and has no int lookup.
     */
    public enum Commni {
        @SerializedName("1") Tel(1, "电话沟通"),
        @SerializedName("2") Yuyue(2, "预约沟通"),
        @SerializedName("3") Weixin(3, "微信上门"),
        @SerializedName("4") Other(4, "其他");

        private int key;
        private String value;

        public int getKey() {
            return key;
        }
        public String getValue() {
            return value;
        }

        Commni(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Keys are sparse: 0 to 4, then 6 and 10. Codes 5 and 7 to 9 have no constant, and ordinal()
     * stops matching getKey() after OnlineIM.
     */
    public enum Origin {
        @SerializedName("0") Visiting(0, "门店到访"),
        @SerializedName("1") Call400(1, "400电话"),
        @SerializedName("2") Weichat(2, "微信"),
        @SerializedName("3") Ordered(3, "预约留单"),
        @SerializedName("4") OnlineIM(4, "在线咨询"),
        @SerializedName("6") Activities(6, "发活动"),
        @SerializedName("10") Import(10, "线索导入");

        private int key;
        private String value;
         public int getKey() {
            return key;
        }
        public String getValue() {
            return value;
        }

        Origin(int key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Unlike the other valueOf(int) methods here, this returns the label String rather than a
         * constant, and null for any key not listed, e.g. 5. The labels are repeated as literals
         * instead of being read from the constants, so a label changed in a constructor must also
         * be changed here, or the two will disagree.
         */
        public static String valueOf(int type) {
            String curType = null;
            if (type == 0) {
                curType = "门店到访";
            } else if (type == 1) {
                curType = "400电话";
            } else if (type == 2) {
                curType = "微信";
            } else if (type == 3) {
                curType = "预约留单";
            } else if (type == 4) {
                curType = "在线咨询";
            } else if (type == 6) {
                curType = "发活动";
            } else if (type == 10) {
                curType = "线索导入";
            }
            return curType;
        }

        /**
         * Returns the constant for a listed key and Java null for any other key, such as 5 or -1.
         * Callers must check the result before calling getKey() or getValue() on it.
         */
        public static Origin getOrigin(int type) {
            if (type == 0) {
                return Visiting;
            } else if (type == 1) {
                return Call400;
            } else if (type == 2) {
                return Weichat;
            } else if (type == 3) {
                return Ordered;
            } else if (type == 4) {
                return OnlineIM;
            } else if (type == 6) {
                return Activities;
            } else if (type == 10) {
                return Import;
            }
            return null;
        }


    }

    public enum Relationship {
        @SerializedName("1") Grandfather(1),
        @SerializedName("2") Grandmother(2),
        @SerializedName("3") Mother(3),
        @SerializedName("4") Father(4);

        private int value;
        public int getValue(){
            return value;
        }

        Relationship(int value) {
            this.value = value;
        }

        /**
         * The nested ternaries test 1, 2 and 3 in turn and give Father for everything else, so 4,
         * 0, -1 and 99 all become Father. There is no empty constant to signal an unknown code.
         */
        public static Relationship valueOf(int type) {
            return type == 1 ? Grandfather
                    : type == 2 ? Grandmother
                      : type == 3 ? Mother : Father;
        }
    }

    public enum GenderType{
        @SerializedName("0") Man(0),
        @SerializedName("1") Woman(1);

        private int value;
        public int getValue(){
            return value;
        }

        GenderType(int value) {
            this.value = value;
        }

        /**
         * Only 0 maps to Man; every other int, e.g. 1, 2 or -1, yields Woman.
         */
        public static GenderType valueOf(int type) {
            return type == 0 ? Man : Woman;
        }
    }

    public enum ClueType{
        @SerializedName("1") Mime(1),
        @SerializedName("2") Public(2), //公海
        @SerializedName("3") FollowWithout7Days(3), //机会线索
        @SerializedName("4") Underling(4),
        @SerializedName("5") Invalid(5),
        @SerializedName("-1") NULL(-1);

        private int type;
        public int getValue(){
            return type;
        }

        ClueType(int type) {
            this.type = type;
        }

        /**
         * Codes 1 to 5 map directly. -1 and anything else, e.g. 0, reach NULL through default.
         */
        public static ClueType valueOf(int type) {
            switch (type) {
                case 1:
                    return Mime;
                case 2:
                    return Public;
                case 3:
                    return FollowWithout7Days;
                case 4:
                    return Underling;
                case 5:
                    return Invalid;
                default:
                    return NULL;
            }
        }
    }

    public enum TXConsultDiscribeType {
        FLLOW_STATE(0), RELTION(1), CONSULT_FROM(2), INTENT_LEVEL(3), MALE(4),Commni(5),MASTER(6);
        /**
         * Package-private with no getter, so only code in this package can read the number.
         */
        int value;
        TXConsultDiscribeType(int value){
            this.value=value;
        }
    }

    public enum RecentValue{
        @SerializedName("1") RECENT_SEE(1),
        @SerializedName("2") RECENT_FOLLOW(2),
        @SerializedName("3") RECENT_MAKE(3),
        @SerializedName("4") RECENT_ROLL(4),
        @SerializedName("5") RECENT_DISABLE(5);

        /**
         * Package-private, unlike the private code fields elsewhere; code outside the package
         * reads it through getValue().
         */
        int value;
        RecentValue(int value){
            this.value=value;
        }

        /**
         * Codes 1 to 5 map directly. Any other int, e.g. 0, gives RECENT_SEE, the same result as a
         * real 1.
         */
        public static RecentValue valueOf(int type) {
            switch (type) {
                case 1:
                    return RECENT_SEE;
                case 2:
                    return RECENT_FOLLOW;
                case 3:
                    return RECENT_MAKE;
                case 4:
                    return RECENT_ROLL;
                case 5:
                    return RECENT_DISABLE;
                default:
                    return RECENT_SEE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public enum ConsultOrigin{
        @SerializedName("0") GSXUser(0),
        @SerializedName("1") Other(1);
        private int type;
        public int getValue(){
            return type;
        }

        ConsultOrigin(int type){
            this.type=type;
        }

        /**
         * Any code other than 1 returns GSXUser, e.g. valueOf(-1) or valueOf(2).
         */
        public static ConsultOrigin valueOf(int type) {
            switch (type) {
                case 0:
                    return GSXUser;
                case 1:
                    return Other;
                default:
                    return GSXUser;
            }
        }
    }

    /**
     * The code is a step index from 0 to 8, not a length of time: Before_30Minutes is 4 and
     * Before_1Day is 7, so an offset cannot be computed from the number itself.
     */
    public enum ToDoRemindTimeType{
        @SerializedName("0") Not_Remind(0), //不提醒
        @SerializedName("1") On_Time(1), //开始时
        @SerializedName("2") Before_5Minutes(2), //5分钟前
        @SerializedName("3") Before_10Minutes(3),  //10分钟前
        @SerializedName("4") Before_30Minutes(4), //30分钟前
        @SerializedName("5") Before_1Hour(5),  //1小时前
        @SerializedName("6") Before_2Hours(6),  //2小时前
        @SerializedName("7") Before_1Day(7), //1天前
        @SerializedName("8") Before_2Days(8);  //2天前
        private int type;
        public int getValue(){
            return type;
        }

        ToDoRemindTimeType(int type) {
            this.type = type;
        }

        /**
         * Unknown codes fall back to Not_Remind, so a bad value turns a reminder off rather than
         * failing.
         */
        public static ToDoRemindTimeType valueOf(int type) {
            switch (type) {
                case 0:
                    return Not_Remind;
                case 1:
                    return On_Time;
                case 2:
                    return Before_5Minutes;
                case 3:
                    return Before_10Minutes;
                case 4:
                    return Before_30Minutes;
                case 5:
                    return Before_1Hour;
                case 6:
                    return Before_2Hours;
                case 7:
                    return Before_1Day;
                case 8:
                    return Before_2Days;
                default:
                    return Not_Remind;
            }
        }
    }

    public enum ToDoGroupType{
        @SerializedName("0") Today(0), //today
        @SerializedName("1") Future7days(1), //未来7天
        @SerializedName("2") Future(2), //未来
        @SerializedName("3") Ago(3);  //以前

        private int type;
        public int getValue(){
            return type;
        }

        ToDoGroupType(int type) {
            this.type = type;
        }

        /**
         * Default Today covers any code outside 0 to 3, e.g. 4 or -1.
         */
        public static ToDoGroupType valueOf(int type) {
            switch (type) {
                case 0:
                    return Today;
                case 1:
                    return Future7days;
                case 2:
                    return Future;
                case 3:
                    return Ago;
                default:
                    return Today;
            }
        }
    }

    public enum ConsultChat{
        @SerializedName("0") NO(0),
        @SerializedName("1") YES(1);
        private int type;
        public int getValue(){
            return type;
        }

        ConsultChat(int type) {
            this.type = type;
        }

        /**
         * NO at 0 is both a real value and the fallback, e.g. valueOf(5) is NO.
         */
        public static ConsultChat valueOf(int type) {
            switch (type) {
                case 0:
                    return NO;
                case 1:
                    return YES;
                default:
                    return NO;
            }
        }
    }

    public enum ToDoFinishType {
        @SerializedName("0") Not_Finished(0), //未完成
        @SerializedName("1") Finished(1);  //完成
        private int type;
        public int getValue(){
            return type;
        }

        ToDoFinishType(int type) {
            this.type = type;
        }

        /**
         * Unknown codes, e.g. 2 or -1, read as Not_Finished.
         */
        public static ToDoFinishType valueOf(int type) {
            switch (type) {
                case 0:
                    return Not_Finished;
                case 1:
                    return Finished;
                default:
                    return Not_Finished;
            }
        }
    }

    /**
     * There is no valueOf(int), so constants arrive only through Gson or by name. Codes skip 2 to
     * 4 and 7 to 10, and after Image the code no longer matches ordinal(); e.g. Course has code 12
     * but ordinal 5.
     */
    public enum MediaType {
        @SerializedName("0") None(0),    // 空消息
        @SerializedName("1") Image(1),    // 图片
        @SerializedName("5") ImageText(5),
        @SerializedName("6") Text(6),    // 文本消息
        @SerializedName("11") NetSchoolHomePage(11), // 微官网/微课院首页
        @SerializedName("12") Course(12), // 课程
        @SerializedName("13") Activity(13), // 活动
        @SerializedName("14") CourseList(14), // 课程列表
        @SerializedName("15") Link(15),   // 链接
        @SerializedName("16") Schedule(16), // 课表
        @SerializedName("17") checkIn(17),    // 签到
        @SerializedName("18") Evaluation(18), // 评估
        @SerializedName("19") UserCenter(19), // 用户中心
        /**
         * Each MenuNN constant is named after its own code, one per code from 20 through 40 with
         * no gaps.
         */
        @SerializedName("20") Menu20(20),
        @SerializedName("21") Menu21(21),
        @SerializedName("22") Menu22(22),
        @SerializedName("23") Menu23(23),
        @SerializedName("24") Menu24(24),
        @SerializedName("25") Menu25(25),
        @SerializedName("26") Menu26(26),
        @SerializedName("27") Menu27(27),
        @SerializedName("28") Menu28(28),
        @SerializedName("29") Menu29(29),
        @SerializedName("30") Menu30(30),
        @SerializedName("31") Menu31(31),
        @SerializedName("32") Menu32(32),
        @SerializedName("33") Menu33(33),
        @SerializedName("34") Menu34(34),
        @SerializedName("35") Menu35(35),
        @SerializedName("36") Menu36(36),
        @SerializedName("37") Menu37(37),
        @SerializedName("38") Menu38(38),
        @SerializedName("39") Menu39(39),
        @SerializedName("40") Menu40(40);
        private int type;

        public int getValue() {
            return type;
        }

        MediaType(int type) {
            this.type = type;
        }
    }

    /**
     * Codes 0 to 4 are the same numbers as Origin's first five keys, but the types are separate
     * and nothing links them.
     */
    public enum ConsultSource{
        @SerializedName("0") Arrive(0),
        @SerializedName("1") Call(1),
        @SerializedName("2") Weixi(2),
        @SerializedName("3") Appointment(3),
        @SerializedName("4") Online(4);

        private int type;
        public int getValue(){
            return type;
        }

        ConsultSource(int type) {
            this.type = type;
        }

        /**
         * Default Arrive covers any code outside 0 to 4, e.g. -1 or 5.
         */
        public static ConsultSource valueOf(int type) {
            switch (type) {
                case 0:
                    return Arrive;
                case 1:
                    return Call;
                case 2:
                    return Weixi;
                case 3:
                    return Appointment;
                case 4:
                    return Online;
                default:
                    return Arrive;
            }
        }
    }

    public enum RecordStats{
        None, Ing, TryAgain, Finish;
    }

    /**
     * YES is 0 and NO is 1 here, the opposite of ConsultChat, AdvisoryStatus and SaveStudent, so
     * code that compares raw ints must know which enum it is reading.
     */
    public enum ConsultStatus{
        @SerializedName("0") YES(0),
        @SerializedName("1") NO(1);
        private int type;
        public int getValue(){
            return type;
        }

        ConsultStatus(int type) {
            this.type = type;
        }

        /**
         * Default returns YES, so an unknown code such as 2 reads as YES.
         */
        public static ConsultStatus valueOf(int type) {
            switch (type) {
                case 0:
                    return YES;
                case 1:
                    return NO;
                default:
                    return YES;
            }
        }
    }

    public enum SaveStudent{
        @SerializedName("1") YES(1),
        @SerializedName("0") NO(0);
        private int type;
        public int getValue(){
            return type;
        }

        SaveStudent(int type) {
            this.type = type;
        }

        /**
         * Cases are listed by code, not in declaration order. Anything but 1 gives NO, e.g.
         * valueOf(-1).
         */
        public static SaveStudent valueOf(int type) {
            switch (type) {
                case 0:
                    return NO;
                case 1:
                    return YES;
                default:
                    return NO;
            }
        }
    }

    public enum StudentType{
        @SerializedName("0") CONSULT(0), //咨询学员
        @SerializedName("1") ROSTER(1); //排课学员或者名单学员

        private int value;
        public int getValue(){
            return value;
        }

        StudentType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 1 returns CONSULT, e.g. valueOf(2).
         */
        public static StudentType valueOf(int type) {
            switch (type) {
                case 0:
                    return CONSULT;
                case 1:
                    return ROSTER;
                default:
                    return CONSULT;
            }
        }
    }

    public enum CommentType{
        @SerializedName("0") TEXT(0),
        @SerializedName("1") VOICE(1),
        @SerializedName("2") IMAGE(2);

        private int value;
        public int getValue(){
            return value;
        }

        CommentType(int value) {
            this.value = value;
        }

        /**
         * An unrecognised code such as 3 returns TEXT, so it is handled as a text comment.
         */
        public static CommentType valueOf(int type) {
            switch (type) {
                case 0:
                    return TEXT;
                case 1:
                    return VOICE;
                case 2:
                    return IMAGE;
                default:
                    return TEXT;
            }
        }
    }

    public enum SourceType{
        @SerializedName("0") ORG_ADD(0),
        @SerializedName("1") STU_REG(1);

        private int value;
        public int getValue(){
            return value;
        }

        SourceType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 1 returns ORG_ADD.
         */
        public static SourceType valueOf(int type) {
            switch (type) {
                case 0:
                    return ORG_ADD;
                case 1:
                    return STU_REG;
                default:
                    return ORG_ADD;
            }
        }
    }

    public enum AdvisoryStatus{
        @SerializedName("0") NO(0),
        @SerializedName("1") YES(1);

        private int value;
        public int getValue(){
            return value;
        }

        AdvisoryStatus(int value) {
            this.value = value;
        }

        /**
         * Any code other than 1 returns NO, e.g. valueOf(-1).
         */
        public static AdvisoryStatus valueOf(int type) {
            switch (type) {
                case 0:
                    return NO;
                case 1:
                    return YES;
                default:
                    return NO;
            }
        }
    }

    public enum CourseType{
        @SerializedName("1") ONE2ONE(1),
        @SerializedName("2") CLASS(2),
        @SerializedName("3") ONLINE(3),
        @SerializedName("4") OFFLINE(4),
        @SerializedName("5") TEST(5),
        @SerializedName("-1") NULL(-1);

        private int value;
        public int getValue(){
            return value;
        }

        CourseType(int value) {
            this.value = value;
        }

        /**
         * -1 and any code outside 1 to 5 reach NULL through default.
         */
        public static CourseType valueOf(int type) {
            switch (type) {
                case 1:
                    return ONE2ONE;
                case 2:
                    return CLASS;
                case 3:
                    return ONLINE;
                case 4:
                    return OFFLINE;
                case 5:
                    return TEST;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Declaration order is 0, 2, 1, 10, so ordinal() cannot stand in for the code; valueOf(int)
     * matches on the numbers themselves.
     */
    public enum CallStatus{
        @SerializedName("0") NULL(0),
        @SerializedName("2") FALSE(2),
        @SerializedName("1") YES(1),
        @SerializedName("10") CANCEL(10);

        private int value;
        public int getValue(){
            return value;
        }

        CallStatus(int value) {
            this.value = value;
        }

        /**
         * Code 0 and every unmatched code, e.g. 3 or 9, return NULL, so NULL cannot tell an
         * explicit 0 from a bad value.
         */
        public static CallStatus valueOf(int type) {
            switch (type) {
                case 0:
                    return NULL;
                case 1:
                    return YES;
                case 2:
                    return FALSE;
                case 10:
                    return CANCEL;
                default:
                    return NULL;
            }
        }
    }

    public enum WeixinType implements Serializable{
        @SerializedName("0") DINGYUE(0), //订阅号
        @SerializedName("1") OLD_DINGYUE(1), //旧版订阅号
        @SerializedName("2") FUWU(2); //服务号

        private int value;
        public int getValue(){
            return value;
        }

        WeixinType(int value) {
            this.value = value;
        }

        /**
         * Default returns DINGYUE, whose own code is 0, so an unknown code such as 5 comes back as
         * a valid-looking type.
         */
        public static WeixinType valueOf(int type) {
            switch (type) {
                case 0:
                    return DINGYUE;
                case 1:
                    return OLD_DINGYUE;
                case 2:
                    return FUWU;
                default:
                    return DINGYUE;
            }
        }
    }

    public enum WeixinVerifyType implements Serializable{
        @SerializedName("-1") NOT_VERIFY(-1),
        @SerializedName("0") WEIXIN(0), //微信认证
        @SerializedName("1") WEIBO(1), //微博认证
        @SerializedName("2") T_WEIBO(2), //腾讯微博认证
        @SerializedName("3") ZIZHI(3), //资质认证
        @SerializedName("4") ZIZHI_WEIBO(4), //资质&微博
        @SerializedName("5") ZIZHI_T_WEIBO(5); //资质&T微博

        private int value;
        public int getValue(){
            return value;
        }

        WeixinVerifyType(int value) {
            this.value = value;
        }

        /**
         * -1 is matched explicitly and also by default, so NOT_VERIFY covers -1 and every code
         * outside -1 to 5, e.g. 6.
         */
        public static WeixinVerifyType valueOf(int type) {
            switch (type) {
                case -1:
                    return NOT_VERIFY;
                case 0:
                    return WEIXIN;
                case 1:
                    return WEIBO;
                case 2:
                    return T_WEIBO;
                case 3:
                    return ZIZHI;
                case 4:
                    return ZIZHI_WEIBO;
                case 5:
                    return ZIZHI_T_WEIBO;
                default:
                    return NOT_VERIFY;
            }
        }
    }

    public enum CourseStudentStatus {
        @SerializedName("0") IN(0), //班级中
        @SerializedName("1") DEL(1), //已删除
        @SerializedName("2") CHANGE(2),  //已转班
        @SerializedName("-1") NULL(-1);  //空

        private int value;

        public int getValue(){
            return value;
        }

        CourseStudentStatus(int value) {
            this.value = value;
        }

        /**
         * -1 has no case of its own and reaches NULL through default, along with any other unknown
         * code, e.g. 3.
         */
        public static CourseStudentStatus valueOf(int type) {
            switch (type) {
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
     * The text field holds a Chinese label for each operation, read through getText(), while
     * getValue() returns the code.
     */
    public enum StudentFinanceOptType {
        @SerializedName("1") RETIRE(1, "退班"), //退班
        @SerializedName("2") REFUND(2, "账户退款"), //账户退款
        @SerializedName("3") PAY(3, "支付"), //支付
        @SerializedName("4") CANCEL_PAY(4, "取消支付"), //取消支付
        @SerializedName("5") SUCCESS_PAY(5, "支付成功"), //支付成功
        @SerializedName("6") RECHARGE(6, "充值"), //充值
        @SerializedName("7") TRANSFER_REFUND(7, "退差价"),  //转班退差价
        @SerializedName("0") NULL(0, "");

        private int value;
        private String text;

        StudentFinanceOptType(int value, String text) {
            this.value = value;
            this.text = text;
        }

        public int getValue() {
            return value;
        }
        public String getText() {
            return text;
        }

        /**
         * Codes 1 to 7 map in order; 0 and any other int, e.g. 8, return NULL.
         */
        public static StudentFinanceOptType valueOf(int type) {
            switch (type) {
                case 1:
                    return RETIRE;
                case 2:
                    return REFUND;
                case 3:
                    return PAY;
                case 4:
                    return CANCEL_PAY;
                case 5:
                    return SUCCESS_PAY;
                case 6:
                    return RECHARGE;
                case 7:
                    return TRANSFER_REFUND;
                default:
                    return NULL;
            }
        }
    }

    public enum AccountOptDirection {
        @SerializedName("1") DIRECTION_ADD(1), //加款
        @SerializedName("2") DIRECTION_SUB(2), //扣款
        @SerializedName("0") NULL(0); //无方向

        private int type;
        public int getValue() {
            return type;
        }

        AccountOptDirection(int type) {
            this.type = type;
        }

        /**
         * Only 1 and 2 give a direction. 0 and anything else, e.g. 3, return NULL, so NULL stands
         * for both an explicit 0 and an unknown code.
         */
        public static AccountOptDirection valueOf(int type) {
            switch (type) {
                case 1:
                    return DIRECTION_ADD;
                case 2:
                    return DIRECTION_SUB;
                default:
                    return NULL;
            }
        }
    }

    public enum OrgCourseType{
        @SerializedName("1") COURSE(1),
        @SerializedName("2") OneVOne(2),
        @SerializedName("-1") NULL(-1);

        private int value;
        public int getValue(){
            return value;
        }

        OrgCourseType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 1 or 2 returns NULL, e.g. valueOf(0).
         */
        public static OrgCourseType valueOf(int type) {
            switch (type) {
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
     * Has no getter and no int lookup. value is package-private, so only code in this package
     * reads the number, while Gson binds by the "1" and "0" names.
     */
    public enum BindVerify {
        @SerializedName("1") Yes(1), // 已绑定
        @SerializedName("0") No(0); // 未绑定

        int value;

        BindVerify(int value){
            this.value = value;
        }
    }


    /**
     * Codes 1 to 10 follow declaration order, so getValue() is always ordinal() + 1. There is no
     * valueOf(int), so a raw code maps back only through Gson or a search of values().
     */
    public enum FieldType {
        @SerializedName("1") Text(1), //单行文本
        @SerializedName("2") Radio(2),  //单选
        @SerializedName("3") Checkbox(3), //多选
        @SerializedName("4") Date(4), //日期
        @SerializedName("5") DateTime(5),  //日期加时间
        @SerializedName("6") Number_Int(6), //整数
        @SerializedName("7") Number_Float(7), //小数
        @SerializedName("8") Img(8), //图片
        @SerializedName("9") Location(9), //地址
        @SerializedName("10") Tag(10); //标签

        private int value;

        public int getValue(){
            return value;
        }

        FieldType(int value){
            this.value=value;
        }

    }
}
