/*
 * Wraps one SQLite database, opened in the constructor, together with its DAO session, and runs
 * the reads and writes the messaging layer needs on users, contacts, messages, conversations,
 * groups, follow/blacklist rows and new-fan rows. Most methods build SQL text from column-name
 * constants. That text goes either to a DAO's queryRaw, which takes the clause after the select,
 * or to rawQuery/execSQL on the database; the join queries read cursor columns by position into
 * new User objects. Contact rows live in one of three tables, chosen by the owner's role: teacher,
 * student or institution. Follow, tiny-follow and blacklist state lives in SocialContacts rows,
 * and setFoucs and setTinyFocus feed that state into the matching chat conversation's Relation and
 * into the aggregate stranger conversation kept by getStrangeConversation. All shared state is the
 * four storage fields, so calls that touch the session or database belong between construction and
 * release.
 */
package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.IMConstants.IMBlackStatus;
import com.baijiahulian.hermes.IMConstants.IMChatType;
import com.baijiahulian.hermes.IMConstants.IMFocusType;
import com.baijiahulian.hermes.IMConstants.IMMessageType;
import com.baijiahulian.hermes.IMConstants.IMMessageUserRole;
import com.baijiahulian.hermes.IMConstants.IMOriginType;
import com.baijiahulian.hermes.IMConstants.IMTinyFocus;
import com.baijiahulian.hermes.models.IMNotificationMessageBody;
import com.baijiahulian.hermes.models.IMTxtMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ExceptionLogger;
import unnamed.JsonProvider;

import static com.baijiahulian.hermes.IMConstants.IMBlackStatus.Normal;

/**
 * Each instance opens its own helper and database when constructed, so two instances hold two open
 * handles on the same app-hermes-db file until each is released.
 */
public class IMStorageHelper {

    /**
     * Built from db in init and used only to create daoSession; release sets it to null.
     */
    private DaoMaster daoMaster;
    /**
     * Every DAO accessor and most queries go through this session; release sets it to null, after
     * which any method that touches it throws NullPointerException.
     */
    private DaoSession daoSession;

    /**
     * Open helper for the app-hermes-db file; release closes it last, after the database itself.
     */
    private DaoMaster.DevOpenHelper helper;

    /**
     * The writable database from the helper; getDb, checkMessageStatus and the three
     * clearMyContact methods run their raw SQL directly on it.
     */
    private SQLiteDatabase db;

    /**
     * Opening happens at once, so the JsonProvider singleton must already hold a Context when an
     * instance is created.
     */
    public IMStorageHelper() {

        init();
    }

    /**
     * The order is fixed: the helper yields the writable database, the master wraps that database,
     * and the session comes from the master. getWritableDatabase may create or upgrade the file,
     * and it does so on the calling thread.
     */
    protected void init() {
        helper = new DaoMaster.DevOpenHelper(JsonProvider.getInstance().getContext(), "app-hermes-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

    }

    /**
     * Tears down in roughly the reverse of init: the session is cleared first, the references are
     * dropped, the database is closed only if it is still open, and then the helper is closed. Any
     * exception is printed and logged and not rethrown; for example, a second release fails at
     * daoSession.clear on the null session and stops there.
     */
    public void release() {
        try {
            daoSession.clear();
            daoSession = null;
            daoMaster = null;
            if (null != db && db.isOpen())
                db.close();
            db = null;

            helper.close();
            helper = null;
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.log(getClass(), e);
        }

    }

    /**
     * Returns null once release has run.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * This accessor and the five below go straight to the session, so each one throws
     * NullPointerException after release.
     */
    public StudentContactDao getStudentContactDao() {
        return daoSession.getStudentContactDao();
    }

    public InstitutionContactDao getInstitutionContactDao() {
        return daoSession.getInstitutionContactDao();
    }

    public TeacherContactDao getTeacherContactDao() {
        return daoSession.getTeacherContactDao();
    }

    public SocialContactsDao getSocialContactsDao() {
        return daoSession.getSocialContactsDao();
    }

    public GroupDao getGroupDao() {
        return daoSession.getGroupDao();
    }

    public GroupMemberDao getGroupMemberDao() {
        return daoSession.getGroupMemberDao();
    }

    public void clear() {
        daoSession.clear();
        getGroupDao().clear();
    }

    /**
     * Matches on the pair user_id and role, not on the local primary key. When a row exists, its
     * local id is copied onto the incoming user before the equals check, so update targets that
     * row and the comparison is not thrown off by an id difference. The write is skipped when
     * User.equals reports the two as equal. Example: a stored 42/TEACHER with id 7 and an incoming
     * copy with a new name gets id 7 and is updated.
     */
    public void insertOrUpdateUser(User user) {
        User old = queryUser(user.getUser_id(), user.getRole());
        if (old == null) {
            daoSession.getUserDao().insert(user);
        } else {
            user.setId(old.getId());
            if (!old.equals(user))
                daoSession.getUserDao().update(user);
        }
    }

    /**
     * Writes the new row id back into user. Any exception, such as a constraint failure, is
     * swallowed and shows only as false. Unlike insertOrUpdateUser, it makes no lookup by user_id
     * first, so calling it twice for the same person can store two rows unless the table forbids
     * it.
     */
    public boolean insertUser(User user) {
        boolean flag = false;
        try {
            user.setId(daoSession.getUserDao().insert(user));
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Keyed by group, user and role through queryGroupMember. Unlike insertOrUpdateUser there is
     * no equality check, so an existing row is rewritten on every call.
     */
    public void insertOrUpdateGroupMember(GroupMember member) {
        GroupMember old = queryGroupMember(member.getGroup_id(), member.getUser_id(), member.getUser_role());
        if (old == null) {
            daoSession.getGroupMemberDao().insert(member);
        } else {
            member.setId(old.getId());
            daoSession.getGroupMemberDao().update(member);
        }
    }

    public void insertMessage(IMMessage message) {
        daoSession.getIMMessageDao().insert(message);
    }

    /**
     * Loads by the local primary key, not by the server Msg_id string; queryMessageWithMessageId
     * looks up by Msg_id.
     */
    public IMMessage queryMessage(Long messageId) {
        return daoSession.getIMMessageDao().load(messageId);
    }

    public IMMessage queryMessageWithMessageId(String messageId) {
        // Msg_id is passed as a bound argument instead of being spliced into the SQL.
        // String.valueOf turns a null id into the text null, which matches only a row holding that
        // text. When several rows share the id, the first returned is used.
        List<IMMessage> messages = daoSession.getIMMessageDao().queryRaw(" where " + IMMessageDao.Properties.Msg_id.columnName + "=?", String.valueOf(messageId));
        return messages.size() <= 0 ? null : messages.get(0);
    }

    public void updateMessage(IMMessage message) {
        daoSession.getIMMessageDao().update(message);
    }

    public void insertConversation(Conversation conversation) {
        daoSession.getConversationDao().insert(conversation);
    }

    public void updateConversation(Conversation conversation) {
        daoSession.getConversationDao().update(conversation);
    }

    /**
     * Lists the owner's conversations with Status 0 and any Relation other than 1. That includes
     * the aggregate stranger conversation, which getStrangeConversation stores with Relation 0.
     * Rows are ordered by Last_msg_id, descending.
     */
    public List<Conversation> queryAllConversation(long user_id, IMConstants.IMMessageUserRole role) {
        return daoSession.getConversationDao().queryRaw(" where " + ConversationDao.Properties.Owner_id.columnName + "=" + user_id + " and " + ConversationDao.Properties.Owner_r.columnName + "=" + role.value()
                + " and " + ConversationDao.Properties.Status.columnName + "=0"
                + " and " + ConversationDao.Properties.Relation.columnName + "<>1" + " ORDER BY " + ConversationDao.Properties.Last_msg_id.columnName + " DESC ");
    }

    /**
     * Counterpart of queryAllConversation, with the same owner and Status 0 filter but only
     * Relation 1. That is the value setFoucs and setTinyFocus give a chat conversation when
     * isStranger holds.
     */
    public List<Conversation> queryAllStrangerConversation(long user_id, IMConstants.IMMessageUserRole role) {
        return daoSession.getConversationDao().queryRaw(" where " + ConversationDao.Properties.Owner_id.columnName + "=" + user_id + " and " + ConversationDao.Properties.Owner_r.columnName + "=" + role.value()
                        + " and " + ConversationDao.Properties.Status.columnName + "=0 and " + ConversationDao.Properties.Relation.columnName + "=1 ORDER BY " + ConversationDao.Properties.Last_msg_id.columnName + " DESC "
        );

    }

    /**
     * Sums Unread_num over the owner's Relation 0 conversations, except those with To_id -1000200
     * or -1000100; Status is not filtered. -1000100 is the To_id of the stranger aggregate, whose
     * Unread_num holds a count of conversations rather than of messages. A SUM over no rows is SQL
     * NULL, which the Android SQLite cursor reads through getInt as 0, so the result is 0 in that
     * case too.
     */
    public int queryAllConversationUnreadNum(long user_id, IMConstants.IMMessageUserRole role) {
        int i = 0;
        Cursor cursor = daoSession.getConversationDao().getDatabase().rawQuery(" select sum(" + ConversationDao.Properties.Unread_num.columnName + ") from CONVERSATION"
                + " where " + ConversationDao.Properties.Owner_id.columnName + "=" + user_id + " and " + ConversationDao.Properties.Owner_r.columnName + "=" + role.value()
                + " and " + ConversationDao.Properties.Relation.columnName + "=0"
                + " and " + ConversationDao.Properties.To_id.columnName + "!=-1000200"
                + " and " + ConversationDao.Properties.To_id.columnName + "!=-1000100", new String[]{});
        // The finally block closes the cursor even when reading the value throws, and the cursor
        // is checked for null before use.
        try {
            if (null != cursor && cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }

        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return i;
    }

    /**
     * Sums Unread_num over the owner's conversations that have Relation 2 or point at To_id
     * -1000200 or -1000100, which are the rows queryAllConversationUnreadNum leaves out; Status is
     * not filtered. Example: Relation 2 rows holding 3 and 1 unread, plus the stranger aggregate
     * at 2, give 6. With no matching rows the NULL sum reads as 0.
     */
    public int querySumOfUnreadNumBeenHiden(long user_id, IMConstants.IMMessageUserRole role) {
        int i = 0;
        Cursor cursor = daoSession.getConversationDao().getDatabase().rawQuery(" select sum(" + ConversationDao.Properties.Unread_num.columnName + ")" +
                " from CONVERSATION"
                + " where " + ConversationDao.Properties.Owner_id.columnName + "=" + user_id + ""
                + " and " + ConversationDao.Properties.Owner_r.columnName + "=" + role.value() + ""
                + " and (" + ConversationDao.Properties.Relation.columnName + "=2" + ""
                + " or " + ConversationDao.Properties.To_id.columnName + "=-1000200"
                + " or " + ConversationDao.Properties.To_id.columnName + "=-1000100" + ")", new String[]{});
        try {
            if (null != cursor && cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Counts the stranger conversations (Status 0, Relation 1) that have at least one unread
     * message; it does not add up their Unread_num values. Example: three stranger conversations
     * with 4, 0 and 1 unread give 2. getStrangeConversation stores this count as the aggregate's
     * Unread_num.
     */
    public int countOfAllStrangerConversationAndUnreadnumNotZero(long user_id, IMConstants.IMMessageUserRole role) {
        int count = 0;
        Cursor cursor = daoSession.getConversationDao().getDatabase().rawQuery("select count(*) from CONVERSATION where " + ConversationDao.Properties.Owner_id.columnName + "=" + user_id + ""
                + " and " + ConversationDao.Properties.Owner_r.columnName + "=" + role.value() + ""
                + " and " + ConversationDao.Properties.Status.columnName + "=0 and " + ConversationDao.Properties.Relation.columnName + "=1"
                + " and " + ConversationDao.Properties.Unread_num.columnName + ">0", new String[]{});
        try {
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return count;
    }

    /**
     * Loads by the local primary key; returns null when no row has that key.
     */
    public Conversation queryConversation(long conversation_id) {
        return daoSession.getConversationDao().load(conversation_id);
    }

    /**
     * Shorthand with status -1, which adds no Status condition, so a conversation is found
     * whatever its Status.
     */
    public Conversation queryConversation(long user_id, IMConstants.IMMessageUserRole user_role, long to_id, IMConstants.IMMessageUserRole to_role, IMConstants.IMChatType chat_t) {
        return queryConversation(user_id, user_role, to_id, to_role, chat_t, -1);
    }

    /**
     * Builds one where clause from owner, peer and chat type and returns the first match, or null
     * when none matches. to_role is read only when chat_t is Chat, so for other chat types the
     * peer's role plays no part.
     */
    public Conversation queryConversation(long user_id, IMConstants.IMMessageUserRole user_role, long to_id, IMConstants.IMMessageUserRole to_role, IMConstants.IMChatType chat_t, int status) {

        // Example: queryConversation(5, TEACHER, 9, STUDENT, Chat, -1) gives Owner_id=5, Owner_r
        // of TEACHER, To_id=9, To_r of STUDENT and Chat_t of Chat, with no Status term because
        // status is -1.
        String role_status = "";
        if (chat_t == IMConstants.IMChatType.Chat)
            role_status += " and " + ConversationDao.Properties.To_r.columnName + "=" + to_role.value();
        if (status != -1)
            role_status += " and " + ConversationDao.Properties.Status.columnName + "=" + status;


        List<Conversation> conversations = daoSession.getConversationDao().queryRaw(" where " +
                        ConversationDao.Properties.Owner_id.columnName + "=" + user_id + ""
                        + " and " + ConversationDao.Properties.Owner_r.columnName + "=" + user_role.value() + ""
                        + " and " + ConversationDao.Properties.To_id.columnName + "=" + to_id + role_status + ""
                        + " and " + ConversationDao.Properties.Chat_t.columnName + "=" + chat_t.value()
        );
        return conversations.size() == 0 ? null : conversations.get(0);
    }


    /**
     * Plain lookup by user_id and role, with no remark overlay.
     */
    public User queryUser(long user_id, IMConstants.IMMessageUserRole role) {
        return queryUser(user_id, role, false);
    }

    /**
     * With showRemark, remarks come from the contact table of the current user held by
     * JsonProvider, not from any owner passed in. The matching contact row's remark name and
     * header overwrite those fields on the returned User. Example: for a current student who has a
     * contact row for teacher 42 with a remark name, queryUser(42, TEACHER, true) returns that
     * name. With no contact row, or a current role outside the three, the User comes back as
     * stored.
     */
    public User queryUser(long user_id, IMConstants.IMMessageUserRole role, boolean showRemark) {
        List<User> users = daoSession.getUserDao().queryRaw(" where " + UserDao.Properties.User_id.columnName + "=" + user_id + " and " + UserDao.Properties.Role.columnName + "=" + role.value());
        // users holds every row for the pair; when there are several, the first one is returned.
        if (users.size() == 0) return null;
        else if (showRemark) {
            //查询拥有者的联系人列表
            if (JsonProvider.getInstance().getCurrentUser().getRole() == IMConstants.IMMessageUserRole.TEACHER) {
                List<TeacherContact> userContacts = daoSession.getTeacherContactDao().queryRaw(" where " + TeacherContactDao.Properties.User_id.columnName + "=" + JsonProvider.getInstance().getCurrentUser().getUser_id() + " and " + TeacherContactDao.Properties.Contact_id.columnName + "=" + user_id + " and " + TeacherContactDao.Properties.Contact_role.columnName + "=" + role.value());
                if (userContacts != null && userContacts.size() > 0) {
                    users.get(0).setRemark_name(userContacts.get(0).getRemark_name());
                    users.get(0).setRemark_header(userContacts.get(0).getRemark_header());
                }

            } else if (JsonProvider.getInstance().getCurrentUser().getRole() == IMConstants.IMMessageUserRole.STUDENT) {
                List<StudentContact> userContacts = daoSession.getStudentContactDao().queryRaw(" where " + StudentContactDao.Properties.User_id.columnName + "=" + JsonProvider.getInstance().getCurrentUser().getUser_id() + " and " + StudentContactDao.Properties.Contact_id.columnName + "=" + user_id + " and " + StudentContactDao.Properties.Contact_role.columnName + "=" + role.value());
                if (userContacts != null && userContacts.size() > 0) {
                    users.get(0).setRemark_name(userContacts.get(0).getRemark_name());
                    users.get(0).setRemark_header(userContacts.get(0).getRemark_header());
                }
            } else if (JsonProvider.getInstance().getCurrentUser().getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
                List<InstitutionContact> userContacts = daoSession.getInstitutionContactDao().queryRaw(" where " + InstitutionContactDao.Properties.Org_id.columnName + "=" + JsonProvider.getInstance().getCurrentUser().getUser_id() + " and " + InstitutionContactDao.Properties.Contact_id.columnName + "=" + user_id + " and " + InstitutionContactDao.Properties.Contact_role.columnName + "=" + role.value());
                if (userContacts != null && userContacts.size() > 0) {
                    users.get(0).setRemark_name(userContacts.get(0).getRemark_name());
                    users.get(0).setRemark_header(userContacts.get(0).getRemark_header());
                }
            }
            return users.get(0);

        } else return users.get(0);
    }


    /**
     * Finds the newest one-to-one message received by this user, across all conversations, ordered
     * by Msg_id descending. Returns null when there is none.
     */
    public String queryConversationChatLastMsgId(long my_user_id, IMConstants.IMMessageUserRole my_user_id_role) {
        String sql = " where " + IMMessageDao.Properties.Chat_t.columnName + "=" + IMConstants.IMChatType.Chat.value()
                + " and " + IMMessageDao.Properties.Receiver.columnName + "=" + my_user_id
                + " and " + IMMessageDao.Properties.Receiver_r.columnName + "=" + my_user_id_role.value() + " " +
                "ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC LIMIT 1";
        List<IMMessage> msgs = daoSession.getIMMessageDao().queryRaw(sql);
        return msgs.size() <= 0 ? null : msgs.get(0).getMsg_id();
    }

    /**
     * Returns this user's one-to-one messages with status SEND_SUCC whose Msg_id compares greater
     * than last_msg_id, which is bound as a string argument. There is no ORDER BY, so rows come in
     * whatever order SQLite yields them. A null last_msg_id is bound as the text null.
     */
    public List<IMMessage> queryMyMessageAfterLastMsgId(long my_user_id, IMConstants.IMMessageUserRole my_user_id_role, String last_msg_id) {
        String sql = "where " + IMMessageDao.Properties.Chat_t.columnName + " = " + IMConstants.IMChatType.Chat.value()
                + " and " + IMMessageDao.Properties.Sender.columnName + " = " + my_user_id
                + " and " + IMMessageDao.Properties.Sender_r.columnName + " = " + my_user_id_role.value()
                + " and " + IMMessageDao.Properties.Status.columnName + " = " + IMConstants.IMMessageStatus.SEND_SUCC.value()
                + " and " + IMMessageDao.Properties.Msg_id.columnName + " > ?";
        List<IMMessage> msgs = daoSession.getIMMessageDao().queryRaw(sql, String.valueOf(last_msg_id));
        return msgs;
    }

    /**
     * Same as queryMyMessageAfterLastMsgId, but for group-chat messages whose Receiver is groupId.
     */
    public List<IMMessage> queryMyMessageAfterLastMsgIdInGroup(long groupId, long my_user_id, IMConstants.IMMessageUserRole my_user_id_role, String last_msg_id) {
        String sql = "where " + IMMessageDao.Properties.Chat_t.columnName + " = " + IMConstants.IMChatType.GroupChat.value()
                + " and " + IMMessageDao.Properties.Receiver.columnName + " = " + groupId
                + " and " + IMMessageDao.Properties.Sender.columnName + " = " + my_user_id
                + " and " + IMMessageDao.Properties.Sender_r.columnName + " = " + my_user_id_role.value()
                + " and " + IMMessageDao.Properties.Status.columnName + " = " + IMConstants.IMMessageStatus.SEND_SUCC.value()
                + " and " + IMMessageDao.Properties.Msg_id.columnName + " > ? ";
        List<IMMessage> msgs = daoSession.getIMMessageDao().queryRaw(sql, String.valueOf(last_msg_id));
        return msgs;
    }

    /**
     * Returns the conversation's oldest message id by Msg_id ascending, or null for a conversation
     * with no stored messages.
     */
    public String queryConversationMinMsgId(long conversation_id) {
        String sql = " where " + IMMessageDao.Properties.Conversation_id.columnName + "=" + conversation_id
                + " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " ASC LIMIT 1";
        List<IMMessage> msgs = daoSession.getIMMessageDao().queryRaw(sql);
        return msgs.size() <= 0 ? null : msgs.get(0).getMsg_id();
    }

    /**
     * Returns the highest Msg_id over the whole message table, across all owners and
     * conversations, or null when the table is empty.
     */
    public String queryAllMessageMaxMsgId() {
        String sql = " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC LIMIT 1";
        List<IMMessage> msgs = daoSession.getIMMessageDao().queryRaw(sql);
        return msgs.size() == 0 ? null : msgs.get(0).getMsg_id();
    }

    /**
     * Returns the newest Msg_id in one conversation; getConversationMaxMsgId runs the same query.
     */
    public String queryConversationMaxMsgId(long conversation_id) {
        String sql = " where " + IMMessageDao.Properties.Conversation_id.columnName + "=" + conversation_id
                + " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC LIMIT 1";
        List<IMMessage> msgs = daoSession.getIMMessageDao().queryRaw(sql);
        return msgs.size() <= 0 ? null : msgs.get(0).getMsg_id();
    }

    /**
     * Returns the Msg_id of the newest message whose Receiver column equals group_id, or null.
     */
    public String queryGroupChatLastMsgId(long group_id) {
        List<IMMessage> list = daoSession.getIMMessageDao().queryRaw(" where " + IMMessageDao.Properties.Receiver.columnName + "=" + group_id + " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC LIMIT 1");
        return list != null && list.size() != 0 ? list.get(0).getMsg_id() : null;
    }

    /**
     * Like queryGroupChatLastMsgId, but skips messages whose Sender is sender_id; only the id
     * column is compared.
     */
    public String queryGroupConversationLastMsgIdWithoutSender(long group_id, long sender_id, IMConstants.IMMessageUserRole sender_role) {
        List<IMMessage> list = daoSession.getIMMessageDao().queryRaw(" where " + IMMessageDao.Properties.Receiver.columnName + "=" + group_id + " and " + IMMessageDao.Properties.Sender.columnName + "<>" + sender_id + " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC LIMIT 1");
        return list != null && list.size() != 0 ? list.get(0).getMsg_id() : null;
    }

    /**
     * Despite the name, this only inserts. When hasContact finds that the owner already has a row
     * for this contact id and role, nothing is written and the remark values passed in are
     * dropped. The table is chosen by the owner's role. Institution rows key the owner through
     * Org_id instead of User_id, and an owner of any other role causes no write.
     */
    public void insertOrUpdateContact(User user, User contact, String remark_name, String remark_header) {

        if (user.getRole() == IMConstants.IMMessageUserRole.TEACHER) {
            if (!hasContact(user, contact)) {
                TeacherContact teacherContact = new TeacherContact();
                teacherContact.setUser_id(user.getUser_id());
                teacherContact.setContact_id(contact.getUser_id());
                teacherContact.setContact_role(contact.getRole());
                teacherContact.setCreate_time(new Date());
                teacherContact.setRemark_name(remark_name);
                teacherContact.setRemark_header(remark_header);
                daoSession.getTeacherContactDao().insert(teacherContact);
            }

        } else if (user.getRole() == IMConstants.IMMessageUserRole.STUDENT) {
            if (!hasContact(user, contact)) {
                StudentContact studentContact = new StudentContact();
                studentContact.setUser_id(user.getUser_id());
                studentContact.setContact_role(contact.getRole());
                studentContact.setContact_id(contact.getUser_id());
                studentContact.setCreate_time(new Date());
                studentContact.setRemark_name(remark_name);
                studentContact.setRemark_header(remark_header);
                daoSession.getStudentContactDao().insert(studentContact);
            }
        } else if (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
            if (!hasContact(user, contact)) {
                InstitutionContact institutionContact = new InstitutionContact();
                institutionContact.setOrg_id(user.getUser_id());
                institutionContact.setContact_id(contact.getUser_id());
                institutionContact.setContact_role(contact.getRole());
                institutionContact.setCreate_time(new Date());
                institutionContact.setRemark_name(remark_name);
                institutionContact.setRemark_header(remark_header);
                daoSession.getInstitutionContactDao().insert(institutionContact);
            }
        }
    }


    /**
     * contact, remark_name and remark_header are parallel arrays read at the same index i, so both
     * remark arrays need at least contact.length entries or the loop throws
     * ArrayIndexOutOfBoundsException. Each iteration builds a fresh list holding zero or one
     * contact and passes it to insertInTx, so contacts that already exist are skipped one at a
     * time through hasContact. An owner of any other role writes nothing.
     */
    public void insertOrUpdateContactBatch(User user, User[] contact, String[] remark_name, String[] remark_header) {
        if (user.getRole() == IMConstants.IMMessageUserRole.TEACHER) {
            for (int i = 0; i < contact.length; i++) {
                User mcontact = contact[i];
                List<TeacherContact> teacherContacts = new ArrayList<>();
                if (!hasContact(user, mcontact)) {
                    TeacherContact teacherContact = new TeacherContact();
                    teacherContact.setUser_id(user.getUser_id());
                    teacherContact.setContact_id(mcontact.getUser_id());
                    teacherContact.setContact_role(mcontact.getRole());
                    teacherContact.setCreate_time(new Date());
                    teacherContact.setRemark_name(remark_name[i]);
                    teacherContact.setRemark_header(remark_header[i]);
                    teacherContacts.add(teacherContact);
                }
                daoSession.getTeacherContactDao().insertInTx(teacherContacts);
            }

        } else if (user.getRole() == IMConstants.IMMessageUserRole.STUDENT) {
            for (int i = 0; i < contact.length; i++) {
                User mcontact = contact[i];
                List<StudentContact> studentContacts = new ArrayList<>();
                if (!hasContact(user, mcontact)) {
                    StudentContact studentContact = new StudentContact();
                    studentContact.setUser_id(user.getUser_id());
                    studentContact.setContact_role(mcontact.getRole());
                    studentContact.setContact_id(mcontact.getUser_id());
                    studentContact.setCreate_time(new Date());
                    studentContact.setRemark_name(remark_name[i]);
                    studentContact.setRemark_header(remark_header[i]);
                    studentContacts.add(studentContact);
                }
                daoSession.getStudentContactDao().insertInTx(studentContacts);
            }
        } else if (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
            for (int i = 0; i < contact.length; i++) {
                User mcontact = contact[i];
                List<InstitutionContact> institutionContacts = new ArrayList<>();
                if (!hasContact(user, mcontact)) {
                    InstitutionContact institutionContact = new InstitutionContact();
                    institutionContact.setOrg_id(user.getUser_id());
                    institutionContact.setContact_id(mcontact.getUser_id());
                    institutionContact.setContact_role(mcontact.getRole());
                    institutionContact.setCreate_time(new Date());
                    institutionContact.setRemark_name(remark_name[i]);
                    institutionContact.setRemark_header(remark_header[i]);
                    institutionContacts.add(institutionContact);
                }
                daoSession.getInstitutionContactDao().insertInTx(institutionContacts);
            }
        }
    }


    /**
     * Starts from true and turns it false when the owner's role table has no row for the contact's
     * user_id and role; an owner of any other role also yields false. Example: a teacher with a
     * TEACHER_CONTACT row for 8/STUDENT gets true for contact 8/STUDENT but false for 8/TEACHER,
     * since the role is part of the match.
     */
    public boolean hasContact(User user, User contact) {
        boolean has = true;
        if (user.getRole() == IMConstants.IMMessageUserRole.TEACHER) {
            List<TeacherContact> teacherContacts = daoSession.getTeacherContactDao().queryRaw(" where "
                            + TeacherContactDao.Properties.User_id.columnName + "=" + user.getUser_id()
                            + " and " + TeacherContactDao.Properties.Contact_id.columnName + "=" + contact.getUser_id()
                            + " and " + TeacherContactDao.Properties.Contact_role.columnName + "=" + contact.getRole().value()
            );
            if (teacherContacts == null || teacherContacts.size() <= 0)
                has = false;
        } else if (user.getRole() == IMConstants.IMMessageUserRole.STUDENT) {
            List<StudentContact> studentContacts = daoSession.getStudentContactDao().queryRaw(" where "
                            + StudentContactDao.Properties.User_id.columnName + "=" + user.getUser_id()
                            + " and " + StudentContactDao.Properties.Contact_id.columnName + "=" + contact.getUser_id()
                            + " and " + StudentContactDao.Properties.Contact_role.columnName + "=" + contact.getRole().value()
            );
            if (studentContacts == null || studentContacts.size() <= 0)
                has = false;
        } else if (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
            List<InstitutionContact> institutionContacts = daoSession.getInstitutionContactDao().queryRaw(" where "
                            + InstitutionContactDao.Properties.Org_id.columnName + "=" + user.getUser_id()
                            + " and " + InstitutionContactDao.Properties.Contact_id.columnName + "=" + contact.getUser_id()
                            + " and " + InstitutionContactDao.Properties.Contact_role.columnName + "=" + contact.getRole().value()
            );
            if (institutionContacts == null || institutionContacts.size() <= 0)
                has = false;
        } else has = false;
        return has;

    }


    /**
     * Looks up the follow/blacklist row in the owner-to-contact direction only; a row in the
     * opposite direction is not found. Returns null when there is none.
     */
    public SocialContacts querySocialContact(long user_id, IMConstants.IMMessageUserRole user_role, long contact_id, IMConstants.IMMessageUserRole contact_role) {
        List<SocialContacts> socialContacts = daoSession.getSocialContactsDao().queryRaw(" where "
                        + SocialContactsDao.Properties.User_id.columnName + "=" + user_id
                        + " and " + SocialContactsDao.Properties.User_role.columnName + "=" + user_role.value()
                        + " and " + SocialContactsDao.Properties.Contact_id.columnName + "=" + contact_id
                        + " and " + SocialContactsDao.Properties.Contact_role.columnName + "=" + contact_role.value()
        );
        return socialContacts != null && socialContacts.size() > 0 ? socialContacts.get(0) : null;
    }

    /**
     * Builds the owner's list of teacher contacts from the student or institution contact table.
     * Each contact's User is loaded with queryUser, then the contact row's remark name and header
     * are copied onto it; contacts with no stored User are skipped. A teacher owner, or any other
     * role, gets an empty list. The method costs one extra queryUser call per contact row.
     */
    @Deprecated
    public List<User> queryTeacherContact(long user_id, IMConstants.IMMessageUserRole user_role) {
        List<User> users = new ArrayList<>();
        if (user_role == IMConstants.IMMessageUserRole.STUDENT) {
            List<StudentContact> studentContacts = daoSession.getStudentContactDao().queryRaw(" where "
                            + StudentContactDao.Properties.User_id.columnName + "=" + user_id
                            + " and " + StudentContactDao.Properties.Contact_role.columnName + "=" + IMConstants.IMMessageUserRole.TEACHER.value()
            );
            if (studentContacts != null && studentContacts.size() != 0) {
                for (int i = 0; i < studentContacts.size(); i++) {
                    StudentContact studentContact = studentContacts.get(i);
                    User user = queryUser(studentContact.getContact_id(), studentContact.getContact_role());
                    if (user != null) {
                        user.setRemark_name(studentContact.getRemark_name());
                        user.setRemark_header(studentContact.getRemark_header());
                        users.add(user);
                    }
                }
            }
        } else if (user_role == IMConstants.IMMessageUserRole.INSTITUTION) {
            List<InstitutionContact> institutionContacts = daoSession.getInstitutionContactDao().queryRaw(" where "
                            + InstitutionContactDao.Properties.Org_id.columnName + "=" + user_id
                            + " and " + StudentContactDao.Properties.Contact_role.columnName + "=" + IMConstants.IMMessageUserRole.TEACHER.value()
            );
            if (institutionContacts != null && institutionContacts.size() != 0) {
                for (int i = 0; i < institutionContacts.size(); i++) {
                    InstitutionContact institutionContact = institutionContacts.get(i);
                    User user = queryUser(institutionContact.getContact_id(), institutionContact.getContact_role());
                    if (user != null) {
                        user.setRemark_name(institutionContact.getRemark_name());
                        user.setRemark_header(institutionContact.getRemark_header());
                        users.add(user);
                    }
                }
            }
        }

        return users;
    }

    /**
     * Same pattern as queryTeacherContact for student contacts, read from the teacher or
     * institution table. Owners of other roles get an empty list, and contacts without a stored
     * User are skipped.
     */
    @Deprecated
    public List<User> queryStudentContact(long user_id, IMConstants.IMMessageUserRole user_role) {

        List<User> users = new ArrayList<>();
        if (user_role == IMConstants.IMMessageUserRole.TEACHER) {
            List<TeacherContact> teacherContacts = daoSession.getTeacherContactDao().queryRaw(" where "
                            + TeacherContactDao.Properties.User_id.columnName + "=" + user_id
                            + " and " + TeacherContactDao.Properties.Contact_role.columnName + "=" + IMConstants.IMMessageUserRole.STUDENT.value()
            );
            if (teacherContacts != null && teacherContacts.size() != 0) {
                for (int i = 0; i < teacherContacts.size(); i++) {
                    TeacherContact teacherContact = teacherContacts.get(i);
                    User user = queryUser(teacherContact.getContact_id(), teacherContact.getContact_role());
                    if (user != null) {
                        user.setRemark_name(teacherContact.getRemark_name());
                        user.setRemark_header(teacherContact.getRemark_header());
                        users.add(user);
                    }
                }
            }
        } else if (user_role == IMConstants.IMMessageUserRole.INSTITUTION) {
            List<InstitutionContact> institutionContacts = daoSession.getInstitutionContactDao().queryRaw(" where "
                            + InstitutionContactDao.Properties.Org_id.columnName + "=" + user_id
                            + " and " + InstitutionContactDao.Properties.Contact_role.columnName + "=" + IMConstants.IMMessageUserRole.STUDENT.value()
            );
            if (institutionContacts != null && institutionContacts.size() != 0) {
                for (int i = 0; i < institutionContacts.size(); i++) {
                    InstitutionContact institutionContact = institutionContacts.get(i);
                    User user = queryUser(institutionContact.getContact_id(), institutionContact.getContact_role());
                    if (user != null) {
                        user.setRemark_name(institutionContact.getRemark_name());
                        user.setRemark_header(institutionContact.getRemark_header());
                        users.add(user);
                    }
                }
            }
        }

        return users;
    }

    /**
     * Same pattern for institution contacts, read from the teacher or student table. Owners of
     * other roles get an empty list, and contacts without a stored User are skipped.
     */
    @Deprecated
    public List<User> queryInstitutionContact(long user_id, IMConstants.IMMessageUserRole user_role) {

        List<User> users = new ArrayList<>();
        if (user_role == IMConstants.IMMessageUserRole.TEACHER) {
            List<TeacherContact> teacherContacts = daoSession.getTeacherContactDao().queryRaw(" where "
                            + TeacherContactDao.Properties.User_id.columnName + "=" + user_id
                            + " and " + TeacherContactDao.Properties.Contact_role.columnName + "=" + IMConstants.IMMessageUserRole.INSTITUTION.value()
            );
            if (teacherContacts != null && teacherContacts.size() != 0) {
                for (int i = 0; i < teacherContacts.size(); i++) {
                    TeacherContact teacherContact = teacherContacts.get(i);
                    User user = queryUser(teacherContact.getContact_id(), teacherContact.getContact_role());
                    if (user != null) {
                        user.setRemark_name(teacherContact.getRemark_name());
                        user.setRemark_header(teacherContact.getRemark_header());
                        users.add(user);
                    }
                }
            }
        } else if (user_role == IMConstants.IMMessageUserRole.STUDENT) {
            List<StudentContact> studentContacts = daoSession.getStudentContactDao().queryRaw(" where "
                            + StudentContactDao.Properties.User_id.columnName + "=" + user_id
                            + " and " + StudentContactDao.Properties.Contact_role.columnName + "=" + IMConstants.IMMessageUserRole.INSTITUTION.value()
            );
            if (studentContacts != null && studentContacts.size() != 0) {
                for (int i = 0; i < studentContacts.size(); i++) {
                    StudentContact studentContact = studentContacts.get(i);
                    User user = queryUser(studentContact.getContact_id(), studentContact.getContact_role());
                    if (user != null) {
                        user.setRemark_name(studentContact.getRemark_name());
                        user.setRemark_header(studentContact.getRemark_header());
                        users.add(user);
                    }
                }
            }
        }

        return users;
    }


    /**
     * Runs one UPDATE on db that rewrites every message still marked SENDING to SEND_FAIL, across
     * all owners and conversations. Once it returns, no stored message is left in SENDING.
     */
    public void checkMessageStatus() {
        db.execSQL("UPDATE IMMESSAGE SET " + IMMessageDao.Properties.Status.columnName + "=" + IMConstants.IMMessageStatus.SEND_FAIL.value()
                + " where " + IMMessageDao.Properties.Status.columnName + "=" + IMConstants.IMMessageStatus.SENDING.value());
    }


    /**
     * Pages backwards through a conversation. It takes the 30 messages closest below before_id,
     * newest first, then reverses them in place so the caller gets them oldest first. Example:
     * with 45 messages below before_id, the newest 30 of them come back, that is the 16th through
     * 45th oldest, in ascending order. The bound before_id follows the same null-to-text rule as
     * the other Msg_id lookups.
     */
    public List<IMMessage> loadMoreMessage(long conversation_id, String before_id) {
        List<IMMessage> list = daoSession.getIMMessageDao().queryRaw(" where "
                        + IMMessageDao.Properties.Conversation_id.columnName + "=" + conversation_id
                        + " and " + IMMessageDao.Properties.Msg_id.columnName + "<?"
                        + " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC "
                        + " LIMIT 30", String.valueOf(before_id)
        );
        Collections.reverse(list);
        return list;
    }

    /**
     * @param dst_id 到达这个id之前
     */
    public List<IMMessage> loadMoreMessageRange(long conversation_id, String before_id, String dst_id) {
        // Returns every message of the conversation with before_id <= Msg_id < dst_id, with no
        // LIMIT. SQL sorts them descending and the list is then reversed, so the result is
        // ascending. Here before_id is the inclusive lower bound and dst_id the exclusive upper
        // one, and both are bound as strings.
        List<IMMessage> list = daoSession.getIMMessageDao().queryRaw(" where "
                        + IMMessageDao.Properties.Conversation_id.columnName + "=" + conversation_id
                        + " and " + IMMessageDao.Properties.Msg_id.columnName + ">=?"
                        + " and " + IMMessageDao.Properties.Msg_id.columnName + "<?"
                        + " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC ",
                String.valueOf(before_id), String.valueOf(dst_id)
        );
        Collections.reverse(list);
        return list;
    }


    /**
     * Returns the first membership row for the group, user and role, or null when there is none.
     */
    public GroupMember queryGroupMember(long group_id, long user_id, IMConstants.IMMessageUserRole role) {
        List<GroupMember> members = daoSession.getGroupMemberDao().queryRaw(" where "
                        + GroupMemberDao.Properties.Group_id.columnName + "=" + group_id
                        + " and " + GroupMemberDao.Properties.User_id.columnName + "=" + user_id
                        + " and " + GroupMemberDao.Properties.User_role.columnName + "=" + role.value()
        );
        return members != null && members.size() != 0 ? members.get(0) : null;
    }


    /**
     * Filters members by group and role only. A positive count adds LIMIT count, while zero or a
     * negative count returns all of them. The result is null, not an empty list, when no member
     * matches; otherwise it holds each row's getMember() in the order the rows were returned.
     */
    public List<User> querySomeGroupUsers(long group_id, long count, IMConstants.IMMessageUserRole role) {
        String sql = " where "
                + GroupMemberDao.Properties.Group_id.columnName + "=" + group_id
                + " and " + GroupMemberDao.Properties.User_role.columnName + "=" + role.value();
        if (count > 0) {
            sql += " LIMIT " + count;
        }
        List<GroupMember> list = daoSession.getGroupMemberDao().queryRaw(sql);
        List<User> group_users = null;
        if (list != null && list.size() != 0) {
            group_users = new ArrayList<>();
            for (GroupMember groupMember : list) {
                group_users.add(groupMember.getMember());
            }
        }
        return group_users;
    }


    public void insertGroupMember(GroupMember member) {
        daoSession.getGroupMemberDao().insert(member);
    }


    public void updateGroupMember(GroupMember member) {
        daoSession.getGroupMemberDao().update(member);
    }

    public String getConversationMaxMsgId(long conversation_id) {
        List<IMMessage> messages = daoSession.getIMMessageDao().queryRaw(" where " + IMMessageDao.Properties.Conversation_id.columnName + "=" + conversation_id + " ORDER BY " + IMMessageDao.Properties.Msg_id.columnName + " DESC LIMIT 1");
        return messages != null && messages.size() != 0 ? messages.get(0).getMsg_id() : null;
    }


    /**
     * Counts the owner's rows in the contact table for their role and reports true when the count
     * is 0. If reading the count throws, the exception is printed and false is returned.
     */
    public boolean isEmptyContacts(User user) {
        String sql = "";
        if (user.getRole() == IMConstants.IMMessageUserRole.TEACHER) {
            sql = "select count(*) from " + daoSession.getTeacherContactDao().getTablename()
                    + " where " + TeacherContactDao.Properties.User_id.columnName + "=" + user.getUser_id();

        } else if (user.getRole() == IMConstants.IMMessageUserRole.STUDENT) {
            sql = "select count(*) from " + daoSession.getStudentContactDao().getTablename()
                    + " where " + StudentContactDao.Properties.User_id.columnName + "=" + user.getUser_id();

        } else if (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
            sql = "select count(*) from " + daoSession.getInstitutionContactDao().getTablename()
                    + " where " + InstitutionContactDao.Properties.Org_id.columnName + "=" + user.getUser_id();
        }

        boolean empty = false;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{});
        cursor.moveToFirst();
        if (null == cursor) {
            empty = true;
            try {
                cursor.close();
            } catch (Exception e) {
            }
            return empty;
        }

        try {
            if (cursor.getInt(0) == 0)
                empty = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                return empty;
            } catch (Exception e) {
            }
        }
        return empty;
    }

    /**
     * Joins the user table with the owner's contact table on user_id and role, keeping this
     * owner's rows whose contact role equals professor_role. The contact table is the institution
     * or student table by role, and the teacher table otherwise. Column names come from the
     * InstitutionContactDao and TeacherContactDao constants whichever table is joined, so all
     * three contact tables have to share those names. Contacts that have no user row are dropped
     * by the inner join.
     */
    public List<User> queryAllContacts(User user, IMConstants.IMMessageUserRole professor_role) {
        String Contact_table_name = "";
        if (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION)
            Contact_table_name = daoSession.getInstitutionContactDao().getTablename();
        else if (user.getRole() == IMConstants.IMMessageUserRole.STUDENT)
            Contact_table_name = daoSession.getStudentContactDao().getTablename();
        else
            Contact_table_name = daoSession.getTeacherContactDao().getTablename();
        String User_table_name = daoSession.getUserDao().getTablename();
        String Social_table_name = daoSession.getSocialContactsDao().getTablename();

        // The selected column order fixes the cursor indexes read below: 0 id, 1 user_id, 2 name,
        // 3 avatar, 4 role, 5 name header, and 6 and 7 the contact row's remark name and header.
        String sql = "select " + User_table_name + "." + UserDao.Properties.Id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Avatar.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Role.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name_header.columnName + ", "
                + Contact_table_name + "." + InstitutionContactDao.Properties.Mark_name.columnName + ", "
                + Contact_table_name + "." + InstitutionContactDao.Properties.Mark_header.columnName
                + " from " + User_table_name
                + " INNER JOIN " + Contact_table_name + " ON " + User_table_name + "." + UserDao.Properties.User_id.columnName + "=" + Contact_table_name + "." + InstitutionContactDao.Properties.Contact_id.columnName + " and " + User_table_name + "." + UserDao.Properties.Role.columnName + "=" + Contact_table_name + "." + InstitutionContactDao.Properties.Contact_role.columnName
                + " where " + Contact_table_name + "." + (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION ? InstitutionContactDao.Properties.Org_id.columnName : TeacherContactDao.Properties.User_id.columnName) + "=" + user.getUser_id() + " and " + Contact_table_name + "." + InstitutionContactDao.Properties.Contact_role.columnName + "=" + professor_role.value();

        List<User> contacts = null;
        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});

        if (c == null) {
            return new ArrayList<>(0);
        }

        try {
            // The list is sized to the exact row count, so it does not grow while filling.
            int count = c.getCount();
            contacts = new ArrayList<>(count);
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(0);
                    long userId = c.getLong(1);
                    String name = c.getString(2);
                    String avatar = c.getString(3);
                    // Role is stored as its int value and mapped back with valueOf.
                    IMConstants.IMMessageUserRole role = IMConstants.IMMessageUserRole.valueOf(c.getInt(4));
                    String name_header = c.getString(5);
                    String remark_name = c.getString(6);
                    String remark_header = c.getString(7);

                    User user1 = new User(userId, name, avatar, role);
                    user1.setId(id);
                    user1.setName_header(name_header);
                    user1.setRemark_name(remark_name);
                    user1.setRemark_header(remark_header);
                    contacts.add(user1);
                    daoSession.getUserDao().put(user1, true);
                } while (c.moveToNext());
            }
        } finally {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contacts;
    }


    /**
     * Deletes every contact of one role from the owner's role table in a single statement. Other
     * owners and other contact roles are untouched, and an owner of any other role deletes
     * nothing.
     */
    public void deleteContactsRole(User user, IMConstants.IMMessageUserRole contact_role) {
        if (user.getRole() == IMConstants.IMMessageUserRole.TEACHER) {
            daoSession.getTeacherContactDao().getDatabase().execSQL("delete from TEACHER_CONTACT where "
                    + TeacherContactDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                    + TeacherContactDao.Properties.Contact_role.columnName + "=" + contact_role.value());
        } else if (user.getRole() == IMConstants.IMMessageUserRole.STUDENT) {
            daoSession.getStudentContactDao().getDatabase().execSQL("delete from STUDENT_CONTACT where "
                    + StudentContactDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                    + StudentContactDao.Properties.Contact_role.columnName + "=" + contact_role.value());
        } else if (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
            daoSession.getInstitutionContactDao().getDatabase().execSQL("delete from INSTITUTION_CONTACT where "
                    + InstitutionContactDao.Properties.Org_id.columnName + "=" + user.getUser_id() + " and "
                    + InstitutionContactDao.Properties.Contact_role.columnName + "=" + contact_role.value());
        }
    }


    /**
     * Deletes the owner's SocialContacts rows with Focus_type Active or Both. Both rows go as
     * well, so the record that the contact also follows the owner, and any blacklist or remark
     * held on that row, is removed with them.
     */
    public void clearMyContactFocus(User user) {
        String sql = "delete from " + daoSession.getSocialContactsDao().getTablename() + " where "
                + SocialContactsDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                + SocialContactsDao.Properties.User_role.columnName + "=" + user.getRole().value() + " and ("
                + SocialContactsDao.Properties.Focus_type.columnName + "=" + IMConstants.IMFocusType.Active.value() + " or "
                + SocialContactsDao.Properties.Focus_type.columnName + "=" + IMConstants.IMFocusType.Both.value() + ") ";
        getDb().execSQL(sql);
    }

    /**
     * Deletes the owner's rows whose Black_status is Active, whatever their focus type, so a
     * followed contact who is also blacklisted loses the follow row as well.
     */
    public void clearMyContactBlacks(User user) {
        String sql = "delete from " + daoSession.getSocialContactsDao().getTablename() + " where "
                + SocialContactsDao.Properties.Black_status.columnName + "=" + IMConstants.IMBlackStatus.Active.value() + " and "
                + SocialContactsDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                + SocialContactsDao.Properties.User_role.columnName + "=" + user.getRole().value();
        getDb().execSQL(sql);
    }

    /**
     * Mirror of clearMyContactFocus for Passive and Both rows; removing a Both row here also drops
     * the owner's own follow of that contact.
     */
    public void clearMyContactFans(User user) {
        String sql = "delete from " + daoSession.getSocialContactsDao().getTablename() + " where "
                + SocialContactsDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                + SocialContactsDao.Properties.User_role.columnName + "=" + user.getRole().value() + " and ("
                + SocialContactsDao.Properties.Focus_type.columnName + "=" + IMConstants.IMFocusType.Passive.value() + " or "
                + SocialContactsDao.Properties.Focus_type.columnName + "=" + IMConstants.IMFocusType.Both.value() + ") ";
        getDb().execSQL(sql);
    }

    /**
     * Maps INSTITUTION and STUDENT to their own tables and any other role to the teacher table,
     * the same mapping queryAllContacts uses.
     */
    private String getContactTableName(User user) {
        String contact_table_name = user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION ? daoSession.getInstitutionContactDao().getTablename()
                : user.getRole() == IMConstants.IMMessageUserRole.STUDENT ? daoSession.getStudentContactDao().getTablename() : daoSession.getTeacherContactDao().getTablename();
        return contact_table_name;
    }

    /**
     * Removes all of the owner's contacts, of every role, from the owner's role table; an owner of
     * any other role deletes nothing.
     */
    public void deleteMyContacts(User user) {
        if (user.getRole() == IMConstants.IMMessageUserRole.TEACHER) {
            daoSession.getTeacherContactDao().getDatabase().execSQL("delete from TEACHER_CONTACT where "
                    + TeacherContactDao.Properties.User_id.columnName + "=" + user.getUser_id()
            );
        } else if (user.getRole() == IMConstants.IMMessageUserRole.STUDENT) {
            daoSession.getStudentContactDao().getDatabase().execSQL("delete from STUDENT_CONTACT where "
                    + StudentContactDao.Properties.User_id.columnName + "=" + user.getUser_id()
            );
        } else if (user.getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
            daoSession.getInstitutionContactDao().getDatabase().execSQL("delete from INSTITUTION_CONTACT where "
                    + InstitutionContactDao.Properties.Org_id.columnName + "=" + user.getUser_id()
            );
        }
    }

    /**
     * Checks for the contact row with loadBy first and returns false without deleting anything
     * when it is missing. Otherwise it deletes by owner, contact id and role and returns true.
     */
    public boolean deleteContact(User owner, long contact_id, IMConstants.IMMessageUserRole contact_role) {
        boolean find = true;
        if (owner.getRole() == IMConstants.IMMessageUserRole.TEACHER) {
            Object data = daoSession.getTeacherContactDao().loadBy(owner.getUser_id(), contact_id, contact_role);
            if (data == null) {
                find = false;
                return find;
            }
            daoSession.getTeacherContactDao().getDatabase().execSQL("delete from TEACHER_CONTACT where "
                    + TeacherContactDao.Properties.User_id.columnName + "=" + owner.getUser_id() + " and "
                    + TeacherContactDao.Properties.Contact_id.columnName + "=" + contact_id + " and "
                    + TeacherContactDao.Properties.Contact_role.columnName + "=" + contact_role.value()
            );


        } else if (owner.getRole() == IMConstants.IMMessageUserRole.STUDENT) {
            Object data = daoSession.getStudentContactDao().loadBy(owner.getUser_id(), contact_id, contact_role);
            if (data == null) {
                find = false;
                return find;
            }
            daoSession.getStudentContactDao().getDatabase().execSQL("delete from STUDENT_CONTACT where "
                    + StudentContactDao.Properties.User_id.columnName + "=" + owner.getUser_id() + " and "
                    + StudentContactDao.Properties.Contact_id.columnName + "=" + contact_id + " and "
                    + StudentContactDao.Properties.Contact_role.columnName + "=" + contact_role.value()
            );
        } else if (owner.getRole() == IMConstants.IMMessageUserRole.INSTITUTION) {
            Object data = daoSession.getInstitutionContactDao().loadBy(owner.getUser_id(), contact_id, contact_role);
            if (data == null) {
                find = false;
                return find;
            }
            daoSession.getInstitutionContactDao().getDatabase().execSQL("delete from INSTITUTION_CONTACT where "
                    + InstitutionContactDao.Properties.Org_id.columnName + "=" + owner.getUser_id() + " and "
                    + InstitutionContactDao.Properties.Contact_id.columnName + "=" + contact_id + " and "
                    + InstitutionContactDao.Properties.Contact_role.columnName + "=" + contact_role.value()
            );
        }

        return find;
    }


    /**
     * Drops this user's membership rows in every group; the IMGROUP rows and the other members
     * stay.
     */
    public void deleteMyGroups(User user) {
        daoSession.getGroupMemberDao().getDatabase().execSQL("delete from GROUP_MEMBER where "
                + GroupMemberDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                + GroupMemberDao.Properties.User_role.columnName + "=" + user.getRole().value()
        );
    }

    /**
     * Drops all member rows of one group and leaves the group row in IMGROUP.
     */
    public void deleteAllGroupMembers(long group_id) {
        daoSession.getGroupMemberDao().getDatabase().execSQL("delete from GROUP_MEMBER where "
                + GroupMemberDao.Properties.Group_id.columnName + " = " + group_id
        );
    }

    /**
     * Drops the group row only; its member rows are left in GROUP_MEMBER.
     */
    public void deleteGroup(long group_id) {
        daoSession.getGroupDao().getDatabase().execSQL("delete from IMGROUP where "
                + GroupDao.Properties.Group_id.columnName + " = " + group_id
        );
    }

    /**
     * Removes one user's membership in one group, matching on user id, role and group id.
     */
    public void deleteMyGroup(User user, long group_id) {
        daoSession.getGroupMemberDao().getDatabase().execSQL("delete from GROUP_MEMBER where "
                + GroupMemberDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                + GroupMemberDao.Properties.User_role.columnName + "=" + user.getRole().value() + " and "
                + GroupMemberDao.Properties.Group_id.columnName + "=" + group_id
        );
    }


    /**
     * Takes the greatest Last_msg_id among the owner's Relation 1 conversations, whatever their
     * Status; returns null when there are none. getStrangeConversation stores this as the
     * aggregate's last message id.
     */
    public String queryStrangerMessageMaxMessageId(User mainOwner) {
        List<Conversation> conversations = daoSession.getConversationDao().queryRaw(" where "
                + ConversationDao.Properties.Owner_id.columnName + "=" + mainOwner.getUser_id() + " and "
                + ConversationDao.Properties.Owner_r.columnName + "=" + mainOwner.getRole().value() + " and "
                + ConversationDao.Properties.Relation.columnName + "=1"
                + " ORDER BY " + ConversationDao.Properties.Last_msg_id.columnName + " DESC LIMIT 1"
        );
        return conversations.size() <= 0 ? null : conversations.get(0).getLast_msg_id();
    }


    /**
     * @param mainOwner      操作关注列表的用户
     * @param contact_id     被关注用户id
     * @param contact_role   被关注用户角色
     * @param type           操作关注列表关注，或取消关注还是双向关注
     * @param foucus_time    null则不用创建Date
     * @param fans_focus_time null则不用创建Date
     */
    //关注、取消关注 IMFocusType
    public boolean setFoucs(User mainOwner, long contact_id, IMConstants.IMMessageUserRole contact_role, IMConstants.IMFocusType type, Date foucus_time, Date fans_focus_time) {
        // Writes the owner-to-contact follow state, then re-files the one-to-one conversation with
        // the contact. A new SocialContacts row starts with black status Normal, origin Attention
        // and tiny focus None. An existing row keeps those values, except that tiny focus is reset
        // to None when type is None or Passive. A null time leaves the stored time unchanged. The
        // return is true only when a chat conversation with the contact exists, whether or not any
        // value actually changed.
        boolean isChanged = false;

        SocialContacts contacts = daoSession.getSocialContactsDao().loadBy(contact_id, contact_role, mainOwner.getUser_id(), mainOwner.getRole());
        if (contacts == null) {
            contacts = new SocialContacts();
            contacts.setBlack_status(Normal);
            contacts.setOrigin_type(IMOriginType.Attention);
            contacts.setTiny_focus(IMTinyFocus.None);
            contacts.setFocus_type(type);
            contacts.setUser_id(mainOwner.getUser_id());
            contacts.setUser_role(mainOwner.getRole());
            contacts.setContact_id(contact_id);
            contacts.setContact_role(contact_role);
            if (foucus_time != null)
                contacts.setFocus_time(foucus_time);
            if (fans_focus_time != null)
                contacts.setFans_time(fans_focus_time);
            if (type == IMFocusType.None || type == IMFocusType.Passive)
                contacts.setTiny_focus(IMTinyFocus.None);

            daoSession.getSocialContactsDao().insert(contacts);
        } else {
            contacts.setFocus_type(type);
            contacts.setUser_id(mainOwner.getUser_id());
            contacts.setUser_role(mainOwner.getRole());
            contacts.setContact_id(contact_id);
            contacts.setContact_role(contact_role);

            if (foucus_time != null)
                contacts.setFocus_time(foucus_time);
            if (fans_focus_time != null)
                contacts.setFans_time(fans_focus_time);

            if (type == IMFocusType.None || type == IMFocusType.Passive)
                contacts.setTiny_focus(IMTinyFocus.None);

            daoSession.getSocialContactsDao().update(contacts);
        }

        // Found with status -1, so a chat conversation of any Status is re-filed.
        Conversation conversation = queryConversation(mainOwner.getUser_id(), mainOwner.getRole(), contact_id, contact_role, IMChatType.Chat);
        if (conversation != null) {
            // isStranger is called with checkTinyFocus true, so the conversation becomes Relation
            // 1 when the owner neither follows nor tiny-follows the contact. Example: type Passive
            // with tiny focus None gives Relation 1, and type Active gives Relation 0. On the
            // Relation 1 path, getStrangeConversation then recomputes the aggregate's last message
            // id and unread count to include this conversation.
            if (isStranger(mainOwner.getUser_id(), mainOwner.getRole(), contact_id, contact_role, true)) {
                conversation.setRelation(1);
                conversation.update();
                //对于从常见会话列表转移到生人会话列表的会话 需要进行转移处理
                getStrangeConversation(mainOwner);
            } else {
                conversation.setRelation(0);
                conversation.update();
            }
            return isChanged = true;
        }
        return isChanged;
    }

    //悄悄关注
    public boolean setTinyFocus(User mainOwner, User focusUser, IMTinyFocus tinyFocus) {
        // Same flow as setFoucs, but for the tiny-follow flag. A new row gets focus type None,
        // black status Normal and origin Attention; an existing row changes only its tiny focus.
        // The conversation is then re-filed through isStranger with checkTinyFocus true, so any
        // tiny focus other than None keeps a non-following owner's conversation at Relation 0.
        // Returns true only when a chat conversation with the user exists.
        boolean isChanged = false;

        SocialContacts contacts = daoSession.getSocialContactsDao().loadBy(focusUser.getUser_id(), focusUser.getRole(), mainOwner.getUser_id(), mainOwner.getRole());
        if (contacts == null) {
            contacts = new SocialContacts();
            contacts.setUser_id(mainOwner.getUser_id());
            contacts.setUser_role(mainOwner.getRole());
            contacts.setContact_id(focusUser.getUser_id());
            contacts.setContact_role(focusUser.getRole());

            contacts.setBlack_status(Normal);
            contacts.setOrigin_type(IMOriginType.Attention);
            contacts.setFocus_type(IMFocusType.None);

            contacts.setTiny_focus(tinyFocus);

            daoSession.getSocialContactsDao().insert(contacts);
        } else {
            contacts.setTiny_focus(tinyFocus);
            daoSession.getSocialContactsDao().update(contacts);
        }

        Conversation conversation = queryConversation(mainOwner.getUser_id(), mainOwner.getRole(), focusUser.getUser_id(), focusUser.getRole(), IMChatType.Chat);
        if (conversation != null) {
            if (isStranger(mainOwner.getUser_id(), mainOwner.getRole(), focusUser.getUser_id(), focusUser.getRole(), true)) {
                conversation.setRelation(1);
                conversation.update();
                //对于从常见会话列表转移到生人会话列表的会话 需要进行转移处理
                getStrangeConversation(mainOwner);
            } else {
                conversation.setRelation(0);
                conversation.update();
            }
            return isChanged = true;
        }
        return isChanged;
    }

    /**
     * @param status       IMConstants.IMBlackStatus
     * @param black_time   null则不用创建Date
     */
    //设置黑名单
    public void setBlackStatus(User mainOwner, long contact_id, IMConstants.IMMessageUserRole contact_role, IMConstants.IMBlackStatus status, Date black_time) {
        // Creates or updates the owner-to-contact row with the given black status; a new row has
        // no follow and no tiny follow. black_time is written only when it is not null. Unlike
        // setFoucs, it leaves conversations alone and returns nothing.
        SocialContacts contacts = daoSession.getSocialContactsDao().loadBy(contact_id, contact_role, mainOwner.getUser_id(), mainOwner.getRole());
        if (contacts == null) {
            contacts = new SocialContacts();
            contacts.setOrigin_type(IMOriginType.Attention);
            contacts.setFocus_type(IMFocusType.None);
            contacts.setTiny_focus(IMTinyFocus.None);
            contacts.setUser_id(mainOwner.getUser_id());
            contacts.setUser_role(mainOwner.getRole());
            contacts.setContact_id(contact_id);
            contacts.setContact_role(contact_role);

            contacts.setBlack_status(status);
            if (black_time != null)
                contacts.setBlack_time(black_time);

            daoSession.getSocialContactsDao().insert(contacts);
        } else {
            contacts.setBlack_status(status);
            if (black_time != null)
                contacts.setBlack_time(black_time);

            daoSession.getSocialContactsDao().update(contacts);
        }
    }

    /**
     * Returns Normal when no row exists for the pair. Only the owner-to-contact direction is read,
     * so being blacklisted by the other user does not show here.
     */
    public IMBlackStatus getBlackStatus(User mainUser, User black_user) {
        List<SocialContacts> list = daoSession.getSocialContactsDao().queryRaw(" where "
                        + SocialContactsDao.Properties.User_id.columnName + "=" + mainUser.getUser_id() + " and "
                        + SocialContactsDao.Properties.User_role.columnName + "=" + mainUser.getRole().value() + " and "
                        + SocialContactsDao.Properties.Contact_id.columnName + "=" + black_user.getUser_id() + " and "
                        + SocialContactsDao.Properties.Contact_role.columnName + "=" + black_user.getRole().value()
        );
        return (list != null && list.size() > 0) ? list.get(0).getBlack_status() : Normal;
    }

    /**
     * Uses insertOrReplace, so a row whose key already exists is replaced instead of causing a
     * failure.
     */
    public void insertNewFans(NewFans newFans) {
        daoSession.getNewFansDao().insertOrReplace(newFans);
    }

    public void deleteNewFans(NewFans oldFans) {
        daoSession.getNewFansDao().delete(oldFans);
    }

    /**
     * Deletes every new-fan row of the owner, matched by user id and role.
     */
    public void clearNewFans(User mainOwner) {
        daoSession.getNewFansDao().getDatabase().execSQL("delete from NEW_FANS where "
                + NewFansDao.Properties.User_id.columnName + " = " + mainOwner.getUser_id() + " and "
                + NewFansDao.Properties.User_role.columnName + "=" + mainOwner.getRole().value()
        );
    }

    /**
     * Returns the first row that matches both the owner and the fan, or null when there is none.
     */
    public NewFans queryNewFans(User mainOwner, User new_fans) {
        List<NewFans> list = daoSession.getNewFansDao().queryRaw(" where "
                        + NewFansDao.Properties.User_id.columnName + "=" + mainOwner.getUser_id() + " and "
                        + NewFansDao.Properties.User_role.columnName + "=" + mainOwner.getRole().value() + " and "
                        + NewFansDao.Properties.Fans_id.columnName + "=" + new_fans.getUser_id() + " and "
                        + NewFansDao.Properties.Fans_role.columnName + "=" + new_fans.getRole().value()
        );
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * 查询有效新粉丝列表
     */
    public List<User> queryAllNewFans(User user) {
        // Joins three tables through the where clause: the fan's user row, the new-fan row, and
        // the owner-to-fan SocialContacts row. A new fan is listed only when all three exist, so a
        // fan without a stored User or without a SocialContacts row is left out. No ORDER BY is
        // given.
        String Social_table_name = daoSession.getSocialContactsDao().getTablename();
        String User_table_name = daoSession.getUserDao().getTablename();
        String New_Fans_table_name = daoSession.getNewFansDao().getTablename();

        // Column positions read below: 0 to 5 from the user row, then 6 remark name, 7 remark
        // header, 8 black status, 9 origin type, 10 focus type, 11 tiny focus, 12 focus time and
        // 13 fans time.
        String sql = "select " + User_table_name + "." + UserDao.Properties.Id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Avatar.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Role.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name_header.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Remark_name.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Remark_header.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Origin_type.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Tiny_focus.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Focus_time.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Fans_time.columnName + " from " + User_table_name + "," + Social_table_name + "," + New_Fans_table_name
                + " where " + New_Fans_table_name + "." + NewFansDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and " + New_Fans_table_name + "." + NewFansDao.Properties.User_role.columnName + "=" + user.getRole().value()
                + " and " + User_table_name + "." + UserDao.Properties.User_id.columnName + "=" + New_Fans_table_name + "." + NewFansDao.Properties.Fans_id.columnName
                + " and " + User_table_name + "." + UserDao.Properties.Role.columnName + "=" + New_Fans_table_name + "." + NewFansDao.Properties.Fans_role.columnName

                + " and " + Social_table_name + "." + SocialContactsDao.Properties.User_id.columnName + "=" + New_Fans_table_name + "." + NewFansDao.Properties.User_id.columnName
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.User_role.columnName + "=" + New_Fans_table_name + "." + NewFansDao.Properties.User_role.columnName
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Contact_id.columnName + "=" + New_Fans_table_name + "." + NewFansDao.Properties.Fans_id.columnName
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName + "=" + New_Fans_table_name + "." + NewFansDao.Properties.Fans_role.columnName;


        List<User> users = null;

        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});

        if (c == null) {
            return new ArrayList<>(0);
        }

        try {
            int count = c.getCount();
            users = new ArrayList<>(count);
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(0);
                    long userId = c.getLong(1);
                    String name = c.getString(2);
                    String avatar = c.getString(3);

                    IMConstants.IMMessageUserRole role = IMConstants.IMMessageUserRole.valueOf(c.getInt(4));
                    String name_header = c.getString(5);

                    String remark_name = c.getString(6);
                    String remark_header = c.getString(7);

                    // Each enum column is stored as an int and mapped back with that enum's
                    // valueOf.
                    IMBlackStatus black_status = IMBlackStatus.valueOf(c.getInt(8));
                    IMOriginType origin_type = IMOriginType.valueOf(c.getInt(9));
                    IMFocusType focus_type = IMFocusType.valueOf(c.getInt(10));
                    IMTinyFocus tiny_focus = IMTinyFocus.valueOf(c.getInt(11));
                    // Times are read as epoch milliseconds. A NULL column reads as 0 and becomes
                    // the epoch Date, not null.
                    Date focus_time = new Date(c.getLong(12));
                    Date fans_focus_time = new Date(c.getLong(13));

                    User user1 = new User(userId, name, avatar, role);
                    user1.setId(id);
                    user1.setName_header(name_header);
                    user1.setRemark_name(remark_name);
                    user1.setRemark_header(remark_header);

                    user1.setBlack_status(black_status);
                    user1.setOrigin_type(origin_type);
                    user1.setFocus_type(focus_type);
                    user1.setTiny_focus(tiny_focus);
                    user1.setFocus_time(focus_time);
                    user1.setFans_time(fans_focus_time);

                    users.add(user1);
                    daoSession.getUserDao().put(user1, true);
                } while (c.moveToNext());
            }
        } finally {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * 查询新粉丝总数
     */
    public int queryNewsFansSum(User user) {
        // Counts all of the owner's new-fan rows without the joins of queryAllNewFans, so it can
        // exceed the size of that list when a fan lacks a user or SocialContacts row. Errors are
        // printed and leave the count at 0.
        int sum = 0;
        String sql = "select count(*) from NEW_FANS where " + NewFansDao.Properties.User_id.columnName + "=" + user.getUser_id() + " and "
                + NewFansDao.Properties.User_role.columnName + "=" + user.getRole().value();
        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});

        if (c != null) {
            try {
                // On a fresh cursor, moveToNext lands on the first row, so it acts like
                // moveToFirst here.
                if (c.moveToNext()) {
                    sum = c.getInt(0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    c.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sum;
    }
    /**
     * 根据粉丝的依赖属性查询关注或粉丝列表
     * @param mainOwner
     * @param type   IMConstants.IMFocusType.Passive or IMConstants.IMFocusType.Active
     * @param role   IMConstants.IMMessageUserRole
     */
    //查询关注或粉丝列表
    public List<User> queryUsersByFocusType(User mainOwner, IMFocusType type, IMMessageUserRole role) {

        // Lists users whose row from this owner has exactly the given focus type, so Both rows are
        // not included, unlike in queryAllUsersFocus; blacklisted rows are excluded. A non-null
        // role narrows the list to contacts of that role. Active sorts by follow time and Passive
        // by fan time, newest first; other types come unsorted.
        String Social_table_name = daoSession.getSocialContactsDao().getTablename();
        String User_table_name = daoSession.getUserDao().getTablename();

        String condition = "";
        if (role != null) {
            condition = " and " + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName + "=" + role.value();
        }

        String orderString = "";
        if (IMFocusType.Active == type) {
            orderString = " ORDER BY " + SocialContactsDao.Properties.Focus_time.columnName + " DESC ";
        }
        else if (IMFocusType.Passive == type) {
            orderString = " ORDER BY " + SocialContactsDao.Properties.Fans_time.columnName + " DESC ";
        }

        // Uses the same column layout as queryAllNewFans. The inner join drops social rows whose
        // contact has no user row.
        String sql = "select " + User_table_name + "." + UserDao.Properties.Id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Avatar.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Role.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name_header.columnName + ", "

                + Social_table_name + "." + SocialContactsDao.Properties.Remark_name.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Remark_header.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Origin_type.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Tiny_focus.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Focus_time.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Fans_time.columnName
                + " from " + User_table_name + " INNER JOIN " + Social_table_name + " ON "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_id.columnName
                + " and " + User_table_name + "." + UserDao.Properties.Role.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName
                + " where "
                + Social_table_name + "." + SocialContactsDao.Properties.User_id.columnName + "=" + mainOwner.getUser_id()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.User_role.columnName + "=" + mainOwner.getRole().value()
                + condition
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + "=" + type.value()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + "!=" + IMBlackStatus.Active.value() + orderString;

        List<User> users = null;

        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});

        if (c == null) {
            return new ArrayList<>(0);
        }

        try {
            int count = c.getCount();
            users = new ArrayList<>(count);
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(0);
                    long userId = c.getLong(1);
                    String name = c.getString(2);
                    String avatar = c.getString(3);

                    IMConstants.IMMessageUserRole _role = IMConstants.IMMessageUserRole.valueOf(c.getInt(4));
                    String name_header = c.getString(5);

                    String remark_name = c.getString(6);
                    String remark_header = c.getString(7);

                    IMBlackStatus black_status = IMBlackStatus.valueOf(c.getInt(8));
                    IMOriginType origin_type = IMOriginType.valueOf(c.getInt(9));
                    IMFocusType focus_type = IMFocusType.valueOf(c.getInt(10));
                    IMTinyFocus tiny_focus = IMTinyFocus.valueOf(c.getInt(11));
                    Date focus_time = new Date(c.getLong(12));
                    Date fans_focus_time = new Date(c.getLong(13));

                    User user1 = new User(userId, name, avatar, _role);
                    user1.setId(id);
                    user1.setName_header(name_header);
                    user1.setRemark_name(remark_name);
                    user1.setRemark_header(remark_header);

                    user1.setBlack_status(black_status);
                    user1.setOrigin_type(origin_type);
                    user1.setFocus_type(focus_type);
                    user1.setTiny_focus(tiny_focus);
                    user1.setFocus_time(focus_time);
                    user1.setFans_time(fans_focus_time);

                    users.add(user1);
                    daoSession.getUserDao().put(user1, true);
                } while (c.moveToNext());
            }
        } finally {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * 根据粉丝的依赖属性查询关注或粉丝列表的人数
     *
     * @param mainOwner
     * @param type      IMConstants.IMFocusType.Passive or IMConstants.IMFocusType.Active
     * @param role      IMConstants.IMMessageUserRole
     */
    //查询关注或粉丝列表
    public int queryUsersByFocusTypeSum(User mainOwner, IMFocusType type, IMMessageUserRole role) {
        // Counts what queryUsersByFocusType would list, using the same join and filters, so the
        // two agree for the same owner, type and role. Errors are printed and leave the sum at 0.
        int sum = 0;

        String Social_table_name = daoSession.getSocialContactsDao().getTablename();
        String User_table_name = daoSession.getUserDao().getTablename();

        String condition = "";
        if (role != null) {
            condition = " and " + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName + "=" + role.value();
        }


        String sql = "select count(*) from " + User_table_name + " INNER JOIN " + Social_table_name + " ON "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_id.columnName
                + " and " + User_table_name + "." + UserDao.Properties.Role.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName
                + " where "
                + Social_table_name + "." + SocialContactsDao.Properties.User_id.columnName + "=" + mainOwner.getUser_id()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.User_role.columnName + "=" + mainOwner.getRole().value()
                + condition
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + "=" + type.value()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + "!=" + IMBlackStatus.Active.value();

        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});
        if (c != null) {
            try {
                if (c.moveToNext()) {
                    sum = c.getInt(0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    c.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sum;
    }

    /**
     *
     * @param mainOwner
     * @param type   IMConstants.IMFocusType
     * @param role
     * @param sortType  只有IMFocusType.Both mySort有效性, 0,关注时间排序降序, 1, 粉丝时间排序降序
     * @return 返回自己的某类全部关注信息,不带黑名单用户
     */
    public List<User> queryAllUsersFocus(User mainOwner, IMFocusType type, IMMessageUserRole role, int sortType){

        // Matches rows whose focus type is type or Both, so asking for Active also returns mutual
        // follows. Example: rows Active, Both and Passive with type Active give the first two.
        // Passive sorts by fan time and Active by follow time. Both sorts by follow time when
        // sortType is 0 and by fan time when it is 1. Any other combination comes unsorted, and
        // blacklisted rows are always excluded.
        String Social_table_name = daoSession.getSocialContactsDao().getTablename();
        String User_table_name = daoSession.getUserDao().getTablename();

        String condition = "";
        if (role != null) {
            condition = " and " + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName + "=" + role.value();
        }

        // orderString is not used for Passive, because the SQL below picks fan time for that type
        // directly.
        String orderString = "";
        if (type == IMFocusType.Active) {
            orderString = " ORDER BY " + SocialContactsDao.Properties.Focus_time.columnName + " DESC ";
        }
        else if (type == IMFocusType.Both) {
            if (sortType == 0) {
                orderString = " ORDER BY " + SocialContactsDao.Properties.Focus_time.columnName + " DESC ";
            }
            else if (sortType == 1) {
                orderString = " ORDER BY " + SocialContactsDao.Properties.Fans_time.columnName + " DESC ";
            }
        }

        String sql = "select " + User_table_name + "." + UserDao.Properties.Id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Avatar.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Role.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name_header.columnName + ", "

                + Social_table_name + "." + SocialContactsDao.Properties.Remark_name.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Remark_header.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Origin_type.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Tiny_focus.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Focus_time.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Fans_time.columnName
                + " from " + User_table_name + " INNER JOIN " + Social_table_name + " ON "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_id.columnName
                + " and " + User_table_name + "." + UserDao.Properties.Role.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName
                + " where "
                + Social_table_name + "." + SocialContactsDao.Properties.User_id.columnName + "=" + mainOwner.getUser_id()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.User_role.columnName + "=" + mainOwner.getRole().value()
                + condition
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + "!=" + IMBlackStatus.Active.value()
                + " and (" + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + "=" + type.value()
                + " or " + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + "=" + IMFocusType.Both.value() + ")"
                + (type == IMFocusType.Passive ? (" ORDER BY " + SocialContactsDao.Properties.Fans_time.columnName + " DESC ") : orderString);

        List<User> users = null;

        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});

        if (c == null) {
            return new ArrayList<>(0);
        }

        try {
            int count = c.getCount();
            users = new ArrayList<>(count);
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(0);
                    long userId = c.getLong(1);
                    String name = c.getString(2);
                    String avatar = c.getString(3);

                    IMConstants.IMMessageUserRole _role = IMConstants.IMMessageUserRole.valueOf(c.getInt(4));
                    String name_header = c.getString(5);

                    String remark_name = c.getString(6);
                    String remark_header = c.getString(7);

                    IMBlackStatus black_status = IMBlackStatus.valueOf(c.getInt(8));
                    IMOriginType origin_type = IMOriginType.valueOf(c.getInt(9));
                    IMFocusType focus_type = IMFocusType.valueOf(c.getInt(10));
                    IMTinyFocus tiny_focus = IMTinyFocus.valueOf(c.getInt(11));
                    Date focus_time = new Date(c.getLong(12));
                    Date fans_focus_time = new Date(c.getLong(13));

                    User user1 = new User(userId, name, avatar, _role);
                    user1.setId(id);
                    user1.setName_header(name_header);
                    user1.setRemark_name(remark_name);
                    user1.setRemark_header(remark_header);

                    user1.setBlack_status(black_status);
                    user1.setOrigin_type(origin_type);
                    user1.setFocus_type(focus_type);
                    user1.setTiny_focus(tiny_focus);
                    user1.setFocus_time(focus_time);
                    user1.setFans_time(fans_focus_time);

                    users.add(user1);
                    daoSession.getUserDao().put(user1, true);
                } while (c.moveToNext());
            }
        } finally {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * 自己的某类全部关注信息数
     * @param mainOwner
     * @param type    IMFocusType.Passive, IMFocusType.Active
     * @param role
     */
    public int queryAllUsersFocusSum(User mainOwner, IMFocusType type, IMMessageUserRole role){

        // Counts what queryAllUsersFocus returns for the same owner, type and role, including Both
        // rows. The trailing ORDER BY has no effect on a count.
        String Social_table_name = daoSession.getSocialContactsDao().getTablename();
        String User_table_name = daoSession.getUserDao().getTablename();

        String condition = "";
        if (role != null) {
            condition = " and " + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName + "=" + role.value();
        }

        String sql = "select count(*) from " + User_table_name + " INNER JOIN " + Social_table_name + " ON "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_id.columnName
                + " and " + User_table_name + "." + UserDao.Properties.Role.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName
                + " where "
                + Social_table_name + "." + SocialContactsDao.Properties.User_id.columnName + "=" + mainOwner.getUser_id()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.User_role.columnName + "=" + mainOwner.getRole().value()
                + condition
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + "!=" + IMBlackStatus.Active.value()
                + " and (" + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + "=" + type.value()
                + " or " + Social_table_name + "." + SocialContactsDao.Properties.Focus_type.columnName + "=" + IMFocusType.Both.value() + ")"
                + " ORDER BY " + SocialContactsDao.Properties.Focus_time.columnName + " DESC ";

        int sum = 0;

        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});

        if (c != null) {
            try {
                if (c.moveToNext()) {
                    sum = c.getInt(0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    c.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sum;
    }

    /**
     * 查询自己的黑名单列表
     */
    public List<User> queryMyBlackNames(User mainOwner){

        // Lists the users the owner has blacklisted (Black_status Active), the most recent
        // blacklisting first by Black_time. Only the user fields and the two remarks are copied
        // onto each User. Contacts without a user row are dropped by the inner join.
        String Social_table_name = daoSession.getSocialContactsDao().getTablename();
        String User_table_name = daoSession.getUserDao().getTablename();

        String sql = "select " + User_table_name + "." + UserDao.Properties.Id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Avatar.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Role.columnName + ", "
                + User_table_name + "." + UserDao.Properties.Name_header.columnName + ", "

                + Social_table_name + "." + SocialContactsDao.Properties.Remark_name.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Remark_header.columnName + ", "
                + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName
                + " from " + User_table_name + " INNER JOIN " + Social_table_name + " ON "
                + User_table_name + "." + UserDao.Properties.User_id.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_id.columnName
                + " and " + User_table_name + "." + UserDao.Properties.Role.columnName + "=" + Social_table_name + "." + SocialContactsDao.Properties.Contact_role.columnName
                + " where "
                + Social_table_name + "." + SocialContactsDao.Properties.User_id.columnName + "=" + mainOwner.getUser_id()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.User_role.columnName + "=" + mainOwner.getRole().value()
                + " and " + Social_table_name + "." + SocialContactsDao.Properties.Black_status.columnName + "=" + IMBlackStatus.Active.value()
                + " ORDER BY " + SocialContactsDao.Properties.Black_time.columnName + " DESC ";

        List<User> users = null;

        Cursor c = daoSession.getDatabase().rawQuery(sql, new String[]{});


        if (c == null) {
            return new ArrayList<>(0);
        }

        try {
            int count = c.getCount();
            users = new ArrayList<>(count);
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(0);
                    long userId = c.getLong(1);
                    String name = c.getString(2);
                    String avatar = c.getString(3);

                    IMConstants.IMMessageUserRole _role = IMConstants.IMMessageUserRole.valueOf(c.getInt(4));
                    String name_header = c.getString(5);

                    String remark_name = c.getString(6);
                    String remark_header = c.getString(7);

                    User user1 = new User(userId, name, avatar, _role);
                    user1.setId(id);
                    user1.setName_header(name_header);
                    user1.setRemark_name(remark_name);
                    user1.setRemark_header(remark_header);

                    users.add(user1);
                    daoSession.getUserDao().put(user1, true);
                } while (c.moveToNext());
            }
        } finally {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * Reads the owner-to-other row; with no row the result is false, so a contact with no social
     * record is not a stranger. With checkTinyFocus true, a stranger is someone the owner neither
     * follows (focus None or Passive) nor tiny-follows. With it false, the test is focus None or
     * Active, and tiny focus is ignored. Example: focus Passive with tiny None gives true with the
     * flag and false without it; focus Active gives false with the flag and true without it.
     */
    public boolean isStranger(long mainOwner_id, IMMessageUserRole mainOwner_role, long anotherOwner_id, IMMessageUserRole another_role, boolean checkTinyFocus) {
        List<SocialContacts> socialContacts = daoSession.getSocialContactsDao().queryRaw(" where "
                        + SocialContactsDao.Properties.User_id.columnName + "=" + mainOwner_id + " and "
                        + SocialContactsDao.Properties.User_role.columnName + "=" + mainOwner_role.value() + " and "
                        + SocialContactsDao.Properties.Contact_id.columnName + "=" + anotherOwner_id + " and "
                        + SocialContactsDao.Properties.Contact_role.columnName + "=" + another_role.value()
        );
        boolean isStranger = false;
        if (null != socialContacts && socialContacts.size() > 0) {
            SocialContacts socialContact = socialContacts.get(0);
            //注意什么情况是生人会话
            if (checkTinyFocus) {
                isStranger = (socialContact.getFocus_type() == IMFocusType.None || socialContact.getFocus_type() == IMFocusType.Passive)
                        && socialContact.getTiny_focus() == IMTinyFocus.None ? true : false;
            }
            else {
                isStranger = (socialContact.getFocus_type() == IMFocusType.None || socialContact.getFocus_type() == IMFocusType.Active) ? true : false;
            }

            return isStranger;
        }
        return isStranger;
    }

    /**
     * 向个人添加“陌生人”系统会话
     */
    public Conversation getStrangeConversation(User mainOwner) {
        // Keeps the aggregate stranger conversation in step with the owner's Relation 1
        // conversations. The aggregate is the owner's chat conversation with To_id -1000100 and
        // role STRANGER. Its last message id is the greatest among those conversations, and its
        // Unread_num is how many of them have unread messages. Returns the stored aggregate in
        // both branches.
        Conversation strangeConversation = queryConversation(mainOwner.getUser_id(), mainOwner.getRole(), -1000100, IMConstants.IMMessageUserRole.STRANGER, IMConstants.IMChatType.Chat);
        String last_msg_id = queryStrangerMessageMaxMessageId(mainOwner);
        int sum_of_unReadNum = countOfAllStrangerConversationAndUnreadnumNotZero(mainOwner.getUser_id(), mainOwner.getRole());

        // A new aggregate is inserted with Relation 0, so it appears among queryAllConversation
        // rows once its Status is 0, and it is never counted as a stranger conversation itself.
        if (strangeConversation == null) {
            strangeConversation = new Conversation(
                    null,
                    mainOwner.getUser_id(),
                    mainOwner.getRole(),
                    -1000100L,
                    IMMessageUserRole.STRANGER,
                    last_msg_id,
                    IMChatType.Chat,
                    1
            );
            strangeConversation.setRelation(0);
            strangeConversation.setUnread_num(sum_of_unReadNum);
            insertConversation(strangeConversation);
        }
        else {
            // Status is reset to 0 only when the count changed, which brings an aggregate with a
            // nonzero Status back into queryAllConversation. Example: a stored count of 2 and a
            // new count of 3 sets Status 0, while 2 and 2 leaves Status as it was.
            if (sum_of_unReadNum != strangeConversation.getUnread_num())
                strangeConversation.setStatus(0);
            strangeConversation.setLast_msg_id(last_msg_id);
            strangeConversation.setUnread_num(sum_of_unReadNum);
            updateConversation(strangeConversation);
        }
        return strangeConversation;
    }

    /**
     * Returns true when a one-to-one message from mainUser to contact_user carries the sign that
     * insertHintFoucsMessage writes. Checking this before that insert keeps the hint to one per
     * pair.
     */
    public boolean isHaveHintFocusMessage(User mainUser, User contact_user) {
        List<IMMessage> imMessages = daoSession.getIMMessageDao().queryRaw(" where "
                + IMMessageDao.Properties.Sender.columnName + "=" + mainUser.getUser_id() + " and "
                + IMMessageDao.Properties.Sender_r.columnName + "=" + mainUser.getRole().value() + " and "
                + IMMessageDao.Properties.Receiver.columnName + "=" + contact_user.getUser_id() + " and "
                + IMMessageDao.Properties.Receiver_r.columnName + "=" + contact_user.getRole().value() + " and "
                + IMMessageDao.Properties.Chat_t.columnName + "=" + IMChatType.Chat.value() + " and "
                + IMMessageDao.Properties.Sign.columnName + "='HERMES_MESSAGE_NOFOCUS_SIGN'"
        );
        return imMessages.size() > 0 ? true : false;
    }

    /**
     * Stores a local notification message from the owner to the contact, whose rich-text body
     * links to an addAttention action with the contact's user id and role value. msg_id and
     * conversation_id come from the caller, and no conversation fields are updated here.
     */
    public IMMessage insertHintFoucsMessage(User mainOwner, User contact_user, String msg_id, long conversation_id) {
        IMMessage message = new IMMessage();
        message.setMsg_id(msg_id);
        message.setCreate_at(new Date());
        message.setMsg_t(IMMessageType.NOTIFICATION);
        message.setChat_t(IMChatType.Chat);
        message.setMessageBody(new IMNotificationMessageBody(IMTxtMessageBody.TxtMessageContentType.RICHTXT, "<a href='hermes://o.c?a=addAttention&userNumber=" + contact_user.getUser_id() + "&userRole=" + contact_user.getRole().value() + "'>点击关注对方</a>,可以在我的关注中找到对方哟"));
        message.setSender(mainOwner.getUser_id());
        message.setSender_r(mainOwner.getRole());
        message.setReceiver(contact_user.getUser_id());
        message.setReceiver_r(contact_user.getRole());

        message.setSign("HERMES_MESSAGE_NOFOCUS_SIGN");
        message.setConversation_id(conversation_id);

        daoSession.getIMMessageDao().insert(message);
        return message;
    }

    /**
     * Matches the sign HERMES_MESSAGE_STRANGER, which insertHintStrangeMessage, insertBlackMessage
     * and insertRejectMessage all write, so a message from any of the three counts as present.
     */
    public boolean isHaveHintStrangeMessage(User mainUser, User contact_user) {
        List<IMMessage> imMessages = daoSession.getIMMessageDao().queryRaw(" where "
                + IMMessageDao.Properties.Sender.columnName + "=" + mainUser.getUser_id() + " and "
                + IMMessageDao.Properties.Sender_r.columnName + "=" + mainUser.getRole().value() + " and "
                + IMMessageDao.Properties.Receiver.columnName + "=" + contact_user.getUser_id() + " and "
                + IMMessageDao.Properties.Receiver_r.columnName + "=" + contact_user.getRole().value() + " and "
                + IMMessageDao.Properties.Chat_t.columnName + "=" + IMChatType.Chat.value() + " and "
                + IMMessageDao.Properties.Sign.columnName + "= 'HERMES_MESSAGE_STRANGER'"
        );
        return imMessages.size() > 0 ? true : false;
    }

    /**
     * Stores a plain-text notification telling the sender that the other side does not follow them
     * yet, so the message goes out as from a stranger. The caller supplies msg_id and
     * conversation_id.
     */
    public IMMessage insertHintStrangeMessage(User mainOwner, User contact_user, String msg_id, long conversation_id) {
        IMMessage message = new IMMessage();
        message.setMsg_id(msg_id);
        message.setCreate_at(new Date());
        message.setMsg_t(IMMessageType.NOTIFICATION);
        message.setChat_t(IMChatType.Chat);
        message.setMessageBody(new IMNotificationMessageBody(IMTxtMessageBody.TxtMessageContentType.NORMAL, "对方还没有关注你，消息将以陌生人身份发送给对方"));
        message.setSender(mainOwner.getUser_id());
        message.setSender_r(mainOwner.getRole());
        message.setReceiver(contact_user.getUser_id());
        message.setReceiver_r(contact_user.getRole());

        message.setSign("HERMES_MESSAGE_STRANGER");
        message.setConversation_id(conversation_id);

        daoSession.getIMMessageDao().insert(message);
        return message;
    }

    /**
     * Stores a rich-text notification with a removeBlack link for the contact's user id and role.
     * It uses the stranger sign, so isHaveHintStrangeMessage also finds it.
     */
    public IMMessage insertBlackMessage(User mainOwner, User contact_user, String msg_id, long conversation_id) {
        IMMessage message = new IMMessage();
        message.setMsg_id(msg_id);
        message.setCreate_at(new Date());
        message.setMsg_t(IMMessageType.NOTIFICATION);
        message.setChat_t(IMChatType.Chat);
        message.setMessageBody(new IMNotificationMessageBody(IMTxtMessageBody.TxtMessageContentType.RICHTXT, "无法向对方发送消息，请先<a href='hermes://o.c?a=removeBlack&userNumber=" + contact_user.getUser_id() + "&userRole=" + contact_user.getRole().value() + "'>将对方移除黑名单</a>"));
        message.setSender(mainOwner.getUser_id());
        message.setSender_r(mainOwner.getRole());
        message.setReceiver(contact_user.getUser_id());
        message.setReceiver_r(contact_user.getRole());
        message.setSign("HERMES_MESSAGE_STRANGER");
        message.setConversation_id(conversation_id);
        daoSession.getIMMessageDao().insert(message);
        return message;
    }

    /**
     * Stores a plain-text notification that the message went out but the other side refused it. It
     * carries the same sign as the stranger hint.
     */
    public IMMessage insertRejectMessage(User mainOwner, User contact_user, String msg_id, long conversation_id) {
        IMMessage message = new IMMessage();
        message.setMsg_id(msg_id);
        message.setCreate_at(new Date());
        message.setMsg_t(IMMessageType.NOTIFICATION);
        message.setChat_t(IMChatType.Chat);
        message.setMessageBody(new IMNotificationMessageBody(IMTxtMessageBody.TxtMessageContentType.NORMAL, "信息已发出，但对方拒收了"));
        message.setSender(mainOwner.getUser_id());
        message.setSender_r(mainOwner.getRole());
        message.setReceiver(contact_user.getUser_id());
        message.setReceiver_r(contact_user.getRole());
        message.setSign("HERMES_MESSAGE_STRANGER");
        message.setConversation_id(conversation_id);
        daoSession.getIMMessageDao().insert(message);
        return message;
    }

    public void insertSocialContact(SocialContacts social) {
        daoSession.getSocialContactsDao().insert(social);
    }

    public void updateSocialContact(SocialContacts social) {
        daoSession.getSocialContactsDao().update(social);
    }

    /**
     * insertInTx writes the whole array in one transaction; the list variant below does the same.
     */
    public void insertSocialContacts(SocialContacts[] socials) {
        daoSession.getSocialContactsDao().insertInTx(socials);
    }

    public void insertSocialContactsList(ArrayList<SocialContacts> socials) {
        daoSession.getSocialContactsDao().insertInTx(socials);
    }

    /**
     * updateInTx updates every row of the list in one transaction; each element needs a key that
     * is already stored.
     */
    public void updateSocialContactsList(ArrayList<SocialContacts> socials) {
        daoSession.getSocialContactsDao().updateInTx(socials);
    }

}
