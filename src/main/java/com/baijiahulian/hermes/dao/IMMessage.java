/*
 * Holds one chat message as a greenDAO entity and keeps two pairs of representations in step: the
 * body string with a typed IMMessageBody parsed according to msg_t, and the ext string with a
 * lazily parsed map. The sender, receiving user or group and conversation are looked up in the
 * database on first access and cached. Those lookups need a DaoSession set through
 * __setDaoSession, and update, delete and refresh go through the IMMessageDao taken from that
 * session. msg_t has to be set before the body, because setBody parses the body by type.
 */
package com.baijiahulian.hermes.dao;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.models.IMAudioMessageBody;
import com.baijiahulian.hermes.models.IMCardMessageBody;
import com.baijiahulian.hermes.models.IMCmdMessageBody;
import com.baijiahulian.hermes.models.IMEmojiMessageBody;
import com.baijiahulian.hermes.models.IMImgMessageBody;
import com.baijiahulian.hermes.models.IMLocationMessageBody;
import com.baijiahulian.hermes.models.IMMessageBody;
import com.baijiahulian.hermes.models.IMNotificationMessageBody;
import com.baijiahulian.hermes.models.IMTxtMessageBody;

import de.greenrobot.dao.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonObjectMapConverter;
import unnamed.JsonProvider;

public class IMMessage {
	private Long id;
	private String msg_id;
	private long sender;
	private IMConstants.IMMessageUserRole sender_r;
	private long receiver;
	private IMConstants.IMMessageUserRole receiver_r;
	private String body;
	private String ext;
	private java.util.Date create_at;
	private IMConstants.IMChatType chat_t;
	private IMConstants.IMMessageType msg_t;
	private IMConstants.IMMessageStatus status;
	private Integer read;
	private Integer played;
	private String sign;
	/**
	 * This is the parsed form of ext; getExt serializes it back whenever it is non-empty, so edits
	 * made through getExtention replace the stored string.
	 */
	private Map extDictionary;
	private IMMessageBody messageBody;
	private long conversation_id;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient IMMessageDao myDao;

	/**
	 * Holds the cached conversation together with the conversation_id it was loaded for, and a
	 * mismatch makes getConversation reload.
	 */
	private Conversation conversation;
	private Long conversation__resolvedKey;

	/**
	 * These caches are filled by the setters or by the first successful lookup in the getters.
	 */
	private User receiveUser;
	private Group receiveGroup;
	private User sendUser;

	public IMMessage() {
		// New messages start in INIT status, and every other field keeps its Java default, so
		// msg_t is null until it is set.
		this.status = IMConstants.IMMessageStatus.INIT;
	}

	protected IMMessage(String msg_id, long sender, IMConstants.IMMessageUserRole sender_r,
			long receiver, IMConstants.IMMessageUserRole receiver_r, String body,
			String ext, java.util.Date create_at, IMConstants.IMChatType chat_t,
			IMConstants.IMMessageType msg_t, IMConstants.IMMessageStatus status, Integer read,
			Integer played, String sign, long conversation_id) {
		this.id = null;
		this.msg_id = msg_id;
		this.sender = sender;
		this.sender_r = sender_r;
		this.receiver = receiver;
		this.receiver_r = receiver_r;
		this.ext = ext;
		this.create_at = create_at;
		this.chat_t = chat_t;
		this.msg_t = msg_t;
		this.status = status;
		this.read = read;
		this.played = played;
		this.sign = sign;
		this.conversation_id = conversation_id;
		// The body is set last because it is parsed with msg_t, which is assigned above, and this
		// also fills messageBody; id stays null so that an insert assigns it.
		setBody(body);
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing a null session also clears myDao, after which update, delete and refresh throw
		// DaoException.
		myDao = daoSession != null ? daoSession.getIMMessageDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public long getSender() {
		return sender;
	}

	public void setSender(long sender) {
		this.sender = sender;
	}

	public IMConstants.IMMessageUserRole getSender_r() {
		return sender_r;
	}

	public void setSender_r(IMConstants.IMMessageUserRole sender_r) {
		this.sender_r = sender_r;
	}

	public long getReceiver() {
		return receiver;
	}

	public void setReceiver(long receiver) {
		this.receiver = receiver;
	}

	public IMConstants.IMMessageUserRole getReceiver_r() {
		return receiver_r;
	}

	public void setReceiver_r(IMConstants.IMMessageUserRole receiver_r) {
		this.receiver_r = receiver_r;
	}

	public void setReceiveUser(User receiveUser) {
		// Setting the user also copies its id and role and switches the chat type to Chat, so
		// getReceiveUser returns this cached object.
		this.receiveUser = receiveUser;
		setReceiver(receiveUser.getUser_id());
		setReceiver_r(receiveUser.getRole());
		setChat_t(IMConstants.IMChatType.Chat);
	}

	public User getReceiveUser() {
		// Outside one-to-one chat this returns null, even when a user was cached earlier.
		if (getChat_t() != IMConstants.IMChatType.Chat) {
			return null;
		}
		if (receiveUser == null) {
			if (daoSession == null)
				throw new DaoException("Entity is detached from DAO context");
			// Builds a raw WHERE clause on the user id and role columns; for receiver 42 with role
			// code 2 it matches rows holding 42 and 2. If no row matches, the cache stays null and
			// the next call queries again.
			String selectedStatement = " where "
					+ UserDao.Properties.User_id.columnName + "="
					+ getReceiver() + " and "
					+ UserDao.Properties.Role.columnName + "="
					+ getReceiver_r().value();
			List<User> temp = daoSession.getUserDao().queryRaw(
					selectedStatement);
			if (temp.size() > 0) {
				receiveUser = temp.get(0);
			}
		}
		return receiveUser;
	}

	public void setReceiveGroup(Group receiveGroup) {
		this.receiveGroup = receiveGroup;
		setReceiver(receiveGroup.getGroup_id());
		// Group receivers are stored with role code 0.
		setReceiver_r(IMConstants.IMMessageUserRole.valueOf(0));
		setChat_t(IMConstants.IMChatType.GroupChat);
	}

	public Group getReceiveGroup() {
		if (getChat_t() != IMConstants.IMChatType.GroupChat) {
			return null;
		}
		if (receiveGroup == null) {
			if (daoSession == null)
				throw new DaoException("Entity is detached from DAO context");
			String selectedStatement = " where "
					+ GroupDao.Properties.Group_id.columnName + "="
					+ this.receiver;
			List<Group> temp = daoSession.getGroupDao().queryRaw(
					selectedStatement);
			if (temp.size() > 0) {
				receiveGroup = temp.get(0);
			}
		}
		return receiveGroup;
	}

	public void setSendUser(User user) {
		sendUser = user;
		setSender(user.getUser_id());
		setSender_r(user.getRole());
	}

	public User getSendUser() {
		// Unlike the receiver getters, this lookup runs for every chat type.
		if (sendUser == null) {
			if (daoSession == null)
				throw new DaoException("Entity is detached from DAO context");
			String selectedStatement = " where "
					+ UserDao.Properties.User_id.columnName + "="
					+ getSender() + " and "
					+ UserDao.Properties.Role.columnName + "="
					+ getSender_r().value();
			List<User> temp = daoSession.getUserDao().queryRaw(
					selectedStatement);
			if (temp.size() > 0) {
				sendUser = temp.get(0);
			}
		}
		return sendUser;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
		// The body is parsed with the current msg_t, so changing msg_t afterwards does not parse
		// it again.
		this.messageBody = convertBodyToMessageBody(this.msg_t, body);
	}

	public String getExt() {
		// An empty map is skipped, leaving ext as it was last set; after setExt("{\"k\":1}") and
		// getExtention().put("n", 2), this returns JSON holding both keys.
		if (extDictionary != null && !extDictionary.isEmpty()) {
			ext = JsonProvider.getInstance().getGson().toJson(extDictionary);
		}
		return ext;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setExt(String ext) {
		this.ext = ext;
		extDictionary = null;
		// An empty ext, or one that fails to parse, leaves extDictionary cleared. Parse errors
		// are only printed.
		if (StringUtils.isNotEmpty(ext)) {
			try {
				extDictionary = JsonObjectMapConverter
						.convert(JsonProvider.getInstance()
								.getJsonParser().parse(ext).getAsJsonObject());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public java.util.Date getCreate_at() {
		return create_at;
	}

	public void setCreate_at(java.util.Date create_at) {
		this.create_at = create_at;
	}

	public IMConstants.IMChatType getChat_t() {
		return chat_t;
	}

	public void setChat_t(IMConstants.IMChatType chat_t) {
		this.chat_t = chat_t;
	}

	public IMConstants.IMMessageType getMsg_t() {
		return msg_t;
	}

	public void setMsg_t(IMConstants.IMMessageType msg_t) {
		this.msg_t = msg_t;
	}

	public IMConstants.IMMessageStatus getStatus() {
		return status;
	}

	public void setStatus(IMConstants.IMMessageStatus status) {
		this.status = status;
	}

	public Integer getRead() {
		return read;
	}

	public void setRead(Integer read) {
		this.read = read;
	}

	public Integer getPlayed() {
		return played;
	}

	public void setPlayed(Integer played) {
		this.played = played;
	}

	public String getSign() {
		if (StringUtils.isEmpty(sign)) {
			// A missing sign is generated once from the sender id followed by the current
			// milliseconds and then kept, so sender 42 at 1000 ms gives "421000".
			sign = "" + getSender() + System.currentTimeMillis();
		}
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public long getConversation_id() {
		return conversation_id;
	}

	public void setConversation_id(long conversation_id) {
		this.conversation_id = conversation_id;
	}

	public void setMessageBody(IMMessageBody messageBody) {
		this.messageBody = messageBody;
		// Keeps the body string in step with the typed body, and messageBody must not be null.
		this.body = this.messageBody.toJsonString();
	}

	public Map getExtention() {
		// Never returns null, and an empty map created here leaves ext unchanged until entries are
		// added.
		if (extDictionary == null) {
			extDictionary = new HashMap();
		}
		return extDictionary;
	}

	public IMMessageBody getMessageBody() {
		return messageBody;
	}

	/** To-one relationship, resolved on first access. */
	public Conversation getConversation() {
		long __key = this.conversation_id;
		// Reloads only when nothing has been resolved yet or conversation_id has changed since,
		// for example after setConversation_id; load can return null when no row has that id.
		if (conversation__resolvedKey == null
				|| !conversation__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ConversationDao targetDao = daoSession.getConversationDao();
			Conversation conversationNew = targetDao.load(__key);
			// The load runs outside the lock, and only the paired assignment of the object and its
			// key is made under the entity's monitor.
			synchronized (this) {
				conversation = conversationNew;
				conversation__resolvedKey = __key;
			}
		}
		return conversation;
	}

	public void setConversation(Conversation conversation) {
		if (conversation == null) {
			throw new DaoException(
					"To-one property 'conversation_id' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.conversation = conversation;
			// Copying the id into both fields means the next getConversation returns this object
			// without loading from the database.
			conversation_id = conversation.getId();
			conversation__resolvedKey = conversation_id;
		}
	}

	public boolean isRead() {
		// Compares the flag against 1, so read has to be set, because a null Integer throws on
		// unboxing.
		return getRead() == 1;
	}

	public void markRead() {
		// Writes to the database only when the flag changes, and the entity must be attached or
		// update throws.
		if (!isRead()) {
			setRead(1);
			update();
		}
	}

	public boolean isPlayed() {
		return getPlayed() == 1;
	}

	public void markPlayed() {
		// Follows the same pattern as markRead, for the played flag.
		if (!isPlayed()) {
			setPlayed(1);
			update();
		}
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	private static IMMessageBody convertBodyToMessageBody(
			IMConstants.IMMessageType messageType, String body) {
		IMMessageBody messageBody = null;
		// msg_t must be non-null, since switching on a null enum throws NullPointerException; any
		// type without a case falls back to a text body.
		switch (messageType) {
		case TXT:
			messageBody = new IMTxtMessageBody();
			break;
		case IMG:
			messageBody = new IMImgMessageBody();
			break;
		case AUDIO:
			messageBody = new IMAudioMessageBody();
			break;
		case LOCATION:
			messageBody = new IMLocationMessageBody();
			break;
		case NOTIFICATION:
			messageBody = new IMNotificationMessageBody();
			break;
		case CARD:
			messageBody = new IMCardMessageBody();
			break;
		case EMOJI:
			messageBody = new IMEmojiMessageBody();
			break;
		case CMD:
			messageBody = new IMCmdMessageBody();
			break;
		default:
			messageBody = new IMTxtMessageBody();
			break;
		}
		try {
			// A parse failure is only printed, and the empty body of the chosen type is still
			// returned, so callers get a body object even for an empty or malformed string.
			messageBody.initWithJsonString(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageBody;
	}

}
