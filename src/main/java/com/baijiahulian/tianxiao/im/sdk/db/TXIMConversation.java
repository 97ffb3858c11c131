package com.baijiahulian.tianxiao.im.sdk.db;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMDataModel;

import java.util.List;

import de.greenrobot.dao.DaoException;
import unnamed.ChatDaoSession;
import unnamed.DateValue;

/**
 * Entity mapped to table TXIMCONVERSATION: one chat between the owner and a peer (toId/toType).
 * lastMessage and toUser are filled in memory and not stored.
 */
public class TXIMConversation extends TXIMDataModel {

    private Long id;
    private long ownerId;
    private int ownerType;
    private long toId;
    private int toType;
    private String lastMsgId;
    private Integer unreadNum;
    private int status;
    private DateValue timestamp;
    private int type;
    private String firstMsgId;

    /** Used to resolve relations */
    private transient ChatDaoSession daoSession;

    /** Used for active entity operations. */
    private transient TXIMConversationDao myDao;

    private transient List<TXIMMessage> messages;

    public transient TXIMMessage lastMessage;
    public transient TXIMUser toUser;

    public TXIMConversation() {
    }

    public TXIMConversation(Long id, long ownerId, int ownerType, long toId, int toType, String lastMsgId,
                            Integer unreadNum, int status, DateValue timestamp, int type, String firstMsgId) {
        this.id = id;
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.toId = toId;
        this.toType = toType;
        this.lastMsgId = lastMsgId;
        this.unreadNum = unreadNum;
        this.status = status;
        this.timestamp = timestamp;
        this.type = type;
        this.firstMsgId = firstMsgId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(ChatDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getConversationDao() : null;
    }

    public ChatDaoSession getDaoSession() {
        return daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    /**
     * 0 when unset
     */
    public int getUnreadNum() {
        return unreadNum == null ? 0 : unreadNum;
    }

    public void setUnreadNum(Integer unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DateValue getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateValue timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirstMsgId() {
        return firstMsgId;
    }

    public void setFirstMsgId(String firstMsgId) {
        this.firstMsgId = firstMsgId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to the list are
     * not persisted, make changes to the target entity.
     */
    public List<TXIMMessage> getMessages() {
        if (messages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TXIMMessageDao targetDao = daoSession.getMessageDao();
            List<TXIMMessage> messagesNew = targetDao.queryByConversationId(id == null ? 0 : id);
            synchronized (this) {
                if (messages == null) {
                    messages = messagesNew;
                }
            }
        }
        return messages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMessages() {
        messages = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
