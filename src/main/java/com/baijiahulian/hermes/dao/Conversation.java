package com.baijiahulian.hermes.dao;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.hermes.IMConstants.IMChatType;
import com.baijiahulian.hermes.IMConstants.IMMessageUserRole;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table CONVERSATION.
 */
public class Conversation {

    /**
     * Relation codes are stored in the RELATION column and status codes in STATUS.
     */
    public final static int CONVERSATION_RELATION_NORMAL = 0;
    public final static int CONVERSATION_RELATION_STRANGER = 1;
    public final static int CONVERSATION_RELATION_GROUP_CLOSED = 2;
    public final static int CONVERSATION_STATUS_NORMAL = 0;
    public final static int CONVERSATION_STATUS_DELETED = 1;

    private Long id;
    private long owner_id;
    private IMMessageUserRole owner_r;
    private long to_id;
    private IMMessageUserRole to_r;
    private String last_msg_id;
    private IMChatType chat_t;
    private Integer unread_num;
    private Integer status;
    private String first_msg_id;
    private int relation;

    /** Used for active entity operations. */
    private transient ConversationDao myDao;

    private User chatToUser;

    private Group chatToGroup;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Conversation() {
    }

    public Conversation(Long id) {
        this.id = id;
    }

    /**
     * Shorter form for rows without a relation value. Relation becomes
     * CONVERSATION_RELATION_NORMAL.
     */
    public Conversation(Long id, long owner_id, IMMessageUserRole owner_r,
                        long to_id, IMMessageUserRole to_r, String last_msg_id, IMChatType chat_t,
                        Integer unread_num) {
        this(id, owner_id, owner_r, to_id, to_r, last_msg_id, chat_t, unread_num, CONVERSATION_RELATION_NORMAL);
    }

    public Conversation(Long id, long owner_id, IMMessageUserRole owner_r,
                        long to_id, IMMessageUserRole to_r, String last_msg_id, IMChatType chat_t,
                        Integer unread_num, int relation) {
        this.id = id;
        this.owner_id = owner_id;
        this.owner_r = owner_r;
        this.to_id = to_id;
        this.to_r = to_r;
        this.last_msg_id = last_msg_id;
        this.chat_t = chat_t;
        this.unread_num = unread_num;
        // Status is not a constructor argument. Every entity built this way starts NORMAL, and the
        // DAO readers overwrite it afterwards with setStatus.
        this.status = CONVERSATION_STATUS_NORMAL;
        this.relation = relation;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getConversationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(long owner_id) {
        this.owner_id = owner_id;
    }

    public IMMessageUserRole getOwner_r() {
        return owner_r;
    }

    public void setOwner_r(IMMessageUserRole owner_r) {
        this.owner_r = owner_r;
    }

    public long getTo_id() {
        return to_id;
    }

    public void setTo_id(long to_id) {
        this.to_id = to_id;
    }

    public IMMessageUserRole getTo_r() {
        return to_r;
    }

    public void setTo_r(IMMessageUserRole to_r) {
        this.to_r = to_r;
    }

    public String getLast_msg_id() {
        return last_msg_id;
    }

    public void setLast_msg_id(String last_msg_id) {
        // Null becomes an empty string here, but the constructors store whatever they are given,
        // so the field can still be null.
        if (last_msg_id == null) {
            last_msg_id = "";
        }
        this.last_msg_id = last_msg_id;
    }

    public IMChatType getChat_t() {
        return chat_t;
    }

    public void setChat_t(IMChatType chat_t) {
        this.chat_t = chat_t;
    }

    public Integer getUnread_num() {
        // Null counts as zero unread, so callers can unbox the result without a check.
        return unread_num == null ? 0 : unread_num;
    }

    public void setUnread_num(Integer unread_num) {
        this.unread_num = unread_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        // The field stays null after the no-argument constructor, and that reads as NORMAL.
        return status == null ? CONVERSATION_STATUS_NORMAL : status;
    }

    public String getFirst_msg_id() {
        return first_msg_id;
    }

    public void setFirst_msg_id(String first_msg_id) {
        this.first_msg_id = first_msg_id;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Throws when detached even if there is no last message id. With an id, it returns the first
     * matching row, or null when none match.
     */
    public IMMessage getLastMessage() {
        IMMessage lastMsg = null;
        if (daoSession != null) {
            if (!StringUtils.isEmpty(getLast_msg_id())) {
                List<IMMessage> queryResult = daoSession.getIMMessageDao().queryRaw(" where " + IMMessageDao.Properties.Msg_id.columnName + "=?", getLast_msg_id());
                if (queryResult != null && queryResult.size() != 0) {
                    lastMsg = queryResult.get(0);
                }
            }
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
        return lastMsg;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    private void delete() {
        if (myDao != null) {
            myDao.delete(this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao != null) {
            myDao.update(this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao != null) {
            myDao.refresh(this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    // KEEP METHODS - put your custom methods here
    public User getChatToUser() {
        // Only single chats resolve to a user. For any other chat type this returns null without
        // touching the session.
        if (getChat_t() == IMChatType.Chat) {
            if (daoSession != null) {
                if (chatToUser != null) {
                    return chatToUser;
                }
                // Matches on both user id and role, and the first row wins if several match. The
                // result is not stored in chatToUser, so each call queries again while that field
                // is null.
                List<User> userList = daoSession.getUserDao().queryRaw(" where " + UserDao.Properties.User_id.columnName + "=" + getTo_id() + " and " + UserDao.Properties.Role.columnName + "=" + getTo_r().value());
                if (userList.size() > 0) {
                    return userList.get(0);
                }
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return null;
    }


    public Group getChatToGroup() {
        // Counterpart of getChatToUser for group chats. Returns null for single chats and throws
        // when detached.
        if (getChat_t() == IMChatType.GroupChat) {
            if (daoSession != null) {
                if (chatToGroup != null) {
                    return chatToGroup;
                }
                return daoSession.getGroupDao().queryGroup(getTo_id());
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return null;
    }
}
