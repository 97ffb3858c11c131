/*
 * Carries one notification from the messaging layer to its listeners: type says what changed, data
 * holds any payload and message any text.
 */
package com.baijiahulian.hermes.event;

public class BJIMEvent {
    public enum Event{
        EventNewMessage,                //收到新消息
        EventNewCMDMessage,             //收到新透传消息
        EventConversationListChanged,   //会话发生变化
        EventConversationSyncFinished,  //所有会话同步结束
        EventContactChanged,            //通讯录变化
        EventGroupChanged,              //通讯录群组变化
        EventUserChanged,               //通讯录用户变化
        EventRecentContactChanged,      //最近联系人变化
        EventLoginConflict,             //检测到用户登录冲突
        EventUnReadNumChanged,          //会话未读数变更
    }
    /**
     * For the two new-message types, ChatActivity casts this to a List of IMMessage.
     */
    public Object data;
    public Event type;
    public String message;
}
