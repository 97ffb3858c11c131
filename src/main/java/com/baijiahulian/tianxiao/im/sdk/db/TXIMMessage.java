package com.baijiahulian.tianxiao.im.sdk.db;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

import de.greenrobot.dao.DaoException;
import unnamed.ChatDaoSession;
import unnamed.DateValue;
import unnamed.MessageContent;

/**
 * Entity mapped to table TXIMMESSAGE. senderRole and receiverRole are only carried in memory for
 * sending and are not stored.
 */
public class TXIMMessage extends TXIMMessageModel {

    private Long id;
    private Integer status;
    private Integer played;
    private Integer read;
    private String ext;
    private String sign;
    private Integer flag;
    private long conversationId;

    private transient int senderRole;
    private transient int receiverRole;

    /** Used to resolve relations */
    private transient ChatDaoSession daoSession;

    /** Used for active entity operations. */
    private transient TXIMMessageDao myDao;

    private transient TXIMConversation txIMConversation;
    private transient Long txIMConversation__resolvedKey;

    public TXIMMessage() {
    }

    public TXIMMessage(Long id, String msgId, long senderId, int senderType, long receiverId, int receiverType,
                       int msgType, MessageContent content, DateValue timestamp, Integer status, Integer played,
                       Integer read, String ext, String sign, Integer flag, long conversationId) {
        this.id = id;
        this.msgId = msgId;
        this.senderId = senderId;
        this.senderType = senderType;
        this.receiverId = receiverId;
        this.receiverType = receiverType;
        this.msgType = msgType;
        this.content = content;
        this.timestamp = timestamp;
        this.status = status;
        this.played = played;
        this.read = read;
        this.ext = ext;
        this.sign = sign;
        this.flag = flag;
        this.conversationId = conversationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(ChatDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPlayed() {
        return played;
    }

    public void setPlayed(Integer played) {
        this.played = played;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }

    public int getReceiverRole() {
        return receiverRole;
    }

    public void setReceiverRole(int receiverRole) {
        this.receiverRole = receiverRole;
    }

    /** To-one relationship, resolved on first access. */
    public TXIMConversation getTXIMConversation() {
        long __key = this.conversationId;
        if (txIMConversation__resolvedKey == null || !txIMConversation__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TXIMConversationDao targetDao = daoSession.getConversationDao();
            TXIMConversation txIMConversationNew = targetDao.load(__key);
            synchronized (this) {
                txIMConversation = txIMConversationNew;
                txIMConversation__resolvedKey = __key;
            }
        }
        return txIMConversation;
    }

    public void setTXIMConversation(TXIMConversation txIMConversation) {
        if (txIMConversation == null) {
            throw new DaoException("To-one property 'conversationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.txIMConversation = txIMConversation;
            Long key = txIMConversation.getId();
            conversationId = key == null ? 0 : key;
            txIMConversation__resolvedKey = conversationId;
        }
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
