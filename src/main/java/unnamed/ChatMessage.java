package unnamed;

/**
 * 会话中的一条聊天消息
 */
public class ChatMessage {
    private long conversationId;
    private long toUserId;
    private int toUserType;
    private int toUserRole;
    private Integer msgType;
    private LessonTimeHelper time;
    private MessageContent content;

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public int getToUserType() {
        return toUserType;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    public int getToUserRole() {
        return toUserRole;
    }

    public void setToUserRole(int toUserRole) {
        this.toUserRole = toUserRole;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public LessonTimeHelper getTime() {
        return time;
    }

    public void setTime(LessonTimeHelper time) {
        this.time = time;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
