/*
 * Maps Group entities to rows of the IMGROUP table through greenDAO and adds a second cache, keyed
 * by group_id rather than row id, on top of greenDAO's identity scope. Rows are written by
 * bindValues and read back by readEntity, and both rely on the column order that Properties fixes.
 * queryGroup and queryGroups also merge a user's membership row from the group member table into
 * each Group before caching it. insertOrUpdateGroup and updateGroup write to the table and then
 * refresh the group_id cache, and clear empties only that cache. All of these cache methods need
 * the constructor that takes a DaoSession.
 */
package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.identityscope.IdentityScopeObject;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.JsonProvider;

public class GroupDao extends AbstractDao<Group, Long> {

    public static final String TABLENAME = "IMGROUP";
    /**
     * Session used to reach the other DAOs and the raw database; it is set only by the
     * two-argument constructor.
     */
    private DaoSession daoSession;
    /**
     * Cache of Group objects keyed by group_id, separate from greenDAO's identityScope, which is
     * keyed by the _id row id; queryGroup and queryGroups store groups here with the membership
     * fields merged in.
     */
    private IdentityScope<Long, Group> secondIdentityScope;

    /**
     * Leaves daoSession and secondIdentityScope null, so queryGroup, queryGroups,
     * insertOrUpdateGroup, updateGroup and clear cannot be used on an instance built this way.
     */
    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
        this.secondIdentityScope = new IdentityScopeObject<>();
    }

    /**
     * Column metadata in table order: each ordinal equals the column's position in createTable and
     * its cursor offset in readEntity, and the true flag marks _id as the primary key. Changing
     * the order in one place means changing it in all three.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, long.class, "group_id", false, "GROUP_ID");
        public final static Property Group_name = new Property(2, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Is_public = new Property(5, Integer.class, "is_public", false, "IS_PUBLIC");
        public final static Property Maxusers = new Property(6, Integer.class, "maxusers", false, "MAXUSERS");
        public final static Property Approval = new Property(7, Integer.class, "approval", false, "APPROVAL");
        public final static Property Owner_id = new Property(8, Long.class, "owner_id", false, "OWNER_ID");
        public final static Property Owner_role = new Property(9, Integer.class, "owner_role", false, "OWNER_ROLE");
        public final static Property Membercount = new Property(10, Integer.class, "membercount", false, "MEMBERCOUNT");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property Create_time = new Property(12, Date.class, "create_time", false, "CREATE_TIME");
        public final static Property Last_message_id = new Property(13, String.class, "last_message_id", false, "LAST_MESSAGE_ID");
        public final static Property Start_message_id = new Property(14, String.class, "start_message_id", false, "START_MESSAGE_ID");
        public final static Property End_message_id = new Property(15, String.class, "end_message_id", false, "END_MESSAGE_ID");
        public final static Property Name_header = new Property(16, String.class, "name_header", false, "NAME_HEADER");
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has IMGROUP does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'GROUP_ID' INTEGER NOT NULL ," + // 1: group_id
                "'GROUP_NAME' TEXT," + // 2: group_name
                "'AVATAR' TEXT," + // 3: avatar
                "'DESCRIPTION' TEXT," + // 4: description
                "'IS_PUBLIC' INTEGER," + // 5: is_public
                "'MAXUSERS' INTEGER," + // 6: maxusers
                "'APPROVAL' INTEGER," + // 7: approval
                "'OWNER_ID' INTEGER," + // 8: owner_id
                "'OWNER_ROLE' INTEGER," + // 9: owner_role
                "'MEMBERCOUNT' INTEGER," + // 10: membercount
                "'STATUS' INTEGER," + // 11: status
                "'CREATE_TIME' INTEGER," + // 12: create_time
                "'LAST_MESSAGE_ID' TEXT," + // 13: last_message_id
                "'START_MESSAGE_ID' TEXT," + // 14: start_message_id
                "'END_MESSAGE_ID' TEXT," + // 15: end_message_id
                "'NAME_HEADER' TEXT);"); // 16: name_header
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Group entity) {
        // The statement is reused between rows, so old bindings are cleared first; any parameter
        // skipped below because its value is null then stays bound as SQL NULL.
        stmt.clearBindings();

        // SQLite parameters are numbered from 1, so each column binds at its Properties ordinal
        // plus one: _id at 1, GROUP_ID at 2, NAME_HEADER at 17. A null id leaves parameter 1 NULL,
        // which lets AUTOINCREMENT assign the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // group_id is a primitive and its column is NOT NULL, so it is bound without a null check.
        stmt.bindLong(2, entity.getGroup_id());

        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(3, group_name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Integer is_public = entity.getIs_public();
        if (is_public != null) {
            stmt.bindLong(6, is_public);
        }

        Integer maxusers = entity.getMaxusers();
        if (maxusers != null) {
            stmt.bindLong(7, maxusers);
        }

        Integer approval = entity.getApproval();
        if (approval != null) {
            stmt.bindLong(8, approval);
        }

        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(9, owner_id);
        }

        // The role enum is stored as its integer value() in OWNER_ROLE; readEntity turns it back
        // into the enum with IMMessageUserRole.valueOf.
        Integer owner_role = entity.getOwner_role().value();
        if (owner_role != null) {
            stmt.bindLong(10, owner_role);
        }

        Integer membercount = entity.getMembercount();
        if (membercount != null) {
            stmt.bindLong(11, membercount);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }

        Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // Dates are stored as milliseconds since the epoch from getTime(), matching the new
            // Date(long) used when reading.
            stmt.bindLong(13, create_time.getTime());
        }

        // The three message id columns are bound straight from the getters; readEntity reads a
        // NULL in them back as an empty string, not as null.
        if (entity.getLast_message_id() != null) {
            stmt.bindString(14, entity.getLast_message_id());
        }

        if (entity.getStart_message_id() != null) {
            stmt.bindString(15, entity.getStart_message_id());
        }

        if (entity.getEnd_meesage_id() != null) {
            stmt.bindString(16, entity.getEnd_meesage_id());
        }
        String name_header = entity.getName_header();
        if (name_header != null) {
            stmt.bindString(17, name_header);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the row's first cursor position; a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void attachEntity(Group entity) {
        super.attachEntity(entity);
        // Hands the session to the Group, so the Group holds a reference to it once greenDAO
        // attaches the entity.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Builds a Group from the cursor columns at offset through offset+12 in Properties order,
        // passing null for each NULL column except group_id, which is read as a plain long. For
        // owner_role, a NULL yields a null Integer that is handed to IMMessageUserRole.valueOf.
        Group entity = new Group( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // group_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // is_public
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // maxusers
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // approval
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // owner_id
                IMConstants.IMMessageUserRole.valueOf(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9)), // owner_role
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // membercount
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
                cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // create_time
                0
        );

        // The message ids are set after construction, and a NULL column becomes an empty string,
        // while a NULL name_header stays null; the readEntity that fills an existing entity
        // follows the same rule.
        entity.setLast_message_id(cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13)); // last_message_id
        entity.setStart_message_id(cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14)); // start_message_id
        entity.setEnd_meesage_id(cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15)); // end_meesage_id
        entity.setName_header(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));

        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Overwrites every field of an existing Group from the cursor, in the same column order
        // and with the same NULL handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.getLong(offset + 1));
        entity.setGroup_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_public(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMaxusers(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setApproval(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOwner_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setOwner_role(IMConstants.IMMessageUserRole.valueOf(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9)));
        entity.setMembercount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreate_time(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setLast_message_id(cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13)); // last_message_id
        entity.setStart_message_id(cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14)); // start_message_id
        entity.setEnd_meesage_id(cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15)); // end_meesage_id
        entity.setName_header(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Group entity, long rowId) {
        // The SQLite row id of the inserted row becomes the entity's id, so a later update of the
        // same object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Group entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on Group rows.
        return true;
    }

    /**
     * Returns the Group with the given group_id, or null when no IMGROUP row has it; an entry
     * already in secondIdentityScope is returned without touching the database.
     */
    public Group queryGroup(long groupId) {
        Group group = secondIdentityScope.get(groupId);
        if (group == null) {
            // GROUP_ID has no unique constraint in createTable, so only the first matching row is
            // used.
            List<Group> groups = daoSession.getGroupDao().queryRaw(" where " + Properties.Group_id.columnName + "=" + groupId);
            if (groups != null && groups.size() > 0) {
                group = groups.get(0);
                // Looks up the current user's membership row for this group, matching group id,
                // user id and role, so that per-member settings can be copied onto the Group.
                List<GroupMember> groupMembers = daoSession.getGroupMemberDao().queryRaw(" where " +
                        GroupMemberDao.Properties.Group_id.columnName + "=" + groupId +
                        " and " + GroupMemberDao.Properties.User_id.columnName + "=" + JsonProvider.getInstance().getCurrentUser().getUser_id() +
                        " and " + GroupMemberDao.Properties.User_role.columnName + "=" + JsonProvider.getInstance().getCurrentUser().getRole().value());

                // Without a membership row the group is still returned and cached, with those
                // fields left as they were loaded.
                if (groupMembers != null && groupMembers.size() > 0) {
                    GroupMember groupMember = groupMembers.get(0);
                    group.setRemark_name(groupMember.getRemark_name());
                    group.setRemark_header(groupMember.getRemark_header());
                    group.setStatus(groupMember.getStatus());
                    group.setMessageStatus(IMConstants.IMMessageStatus.valueOf(groupMember.getMsg_status()));
                    group.setIsAdmin(groupMember.getIs_admin());
                    group.setJoinTime(groupMember.getJoin_time());
                    group.setPush_status(groupMember.getPush_status());
                }

                // Only groups found in the table are cached, so a missing group is looked up again
                // on the next call.
                this.secondIdentityScope.put(groupId, group);
            } else {
                group = null;
            }
        }


        return group;
    }

    /**
     * One join query returning every group the user belongs to, matched on both user id and role,
     * newest join first. Returns an empty list when there are none. The cursor indices below
     * follow the select order: 0–8 and 16–18 from IMGROUP, 9–15 from the member table.
     */
    public List<Group> queryGroups(User user) {
        // Table names come from the DAOs, so the SQL uses the same names greenDAO uses.
        String tablenameGroup = daoSession.getGroupDao().getTablename();
        String tablenameGroupMember = daoSession.getGroupMemberDao().getTablename();
        StringBuilder builder = new StringBuilder();

        builder.append("select ").append(tablenameGroup).append(".").append(Properties.Id.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Group_id.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Group_name.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Avatar.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Description.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Is_public.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Maxusers.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Membercount.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Create_time.columnName).append(", ")

                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Remark_name.columnName).append(", ")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Remark_header.columnName).append(", ")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Status.columnName).append(", ")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Msg_status.columnName).append(", ")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Is_admin.columnName).append(", ")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Join_time.columnName).append(", ")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Push_status.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Owner_id.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Owner_role.columnName).append(", ")
                .append(tablenameGroup).append(".").append(Properties.Name_header.columnName).append(" from ")

                .append(tablenameGroup).append(" INNER JOIN ").append(tablenameGroupMember).append(" ON ")
                .append(tablenameGroup).append(".").append(Properties.Group_id.columnName).append("=")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.Group_id.columnName).append(" where ")

                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.User_id.columnName).append("=").append(user.getUser_id())
                .append(" and ")
                .append(tablenameGroupMember).append(".").append(GroupMemberDao.Properties.User_role.columnName).append("=").append(user.getRole().value())
                .append(" order by ")
                .append(GroupMemberDao.Properties.Join_time.columnName).append(" DESC");


        // The user id and role are written into the SQL text, so no bind arguments are needed.
        String[] params = new String[]{};

        List<Group> result;

        Cursor cursor = daoSession.getDatabase().rawQuery(builder.toString(), params);
        // A null cursor is treated as no results and gives an empty list.
        if (cursor == null) {
            result = new ArrayList<>(0);
        } else {
            try {
                int count = cursor.getCount();
                result = new ArrayList<>(count);

                // Both scopes are locked once for the whole batch so that each row can be
                // registered with the non-locking calls below; when there are no rows, nothing is
                // locked or cached.
                if (cursor.moveToFirst()) {
                    // identityScope comes from AbstractDao and can be null when the DAO runs
                    // without one, so it is checked; secondIdentityScope exists whenever the
                    // session constructor was used.
                    if (identityScope != null) {
                        identityScope.lock();
                    }
                    secondIdentityScope.lock();
                    do {
                        // Columns 0 to 15 are read by fixed position without NULL checks; only the
                        // owner and name header columns at 16 to 18 are checked for NULL below.
                        long id = cursor.getLong(0);
                        long groupId = cursor.getLong(1);
                        String groupName = cursor.getString(2);
                        String avatar = cursor.getString(3);
                        String description = cursor.getString(4);
                        int published = cursor.getInt(5);
                        int maxuser = cursor.getInt(6);
                        int membercount = cursor.getInt(7);
                        Date date = new Date(cursor.getLong(8));

                        String remarkName = cursor.getString(9);
                        String remarkHeader = cursor.getString(10);
                        int status = cursor.getInt(11);
                        // The member table keeps message status as an int, and valueOf turns it
                        // into the enum that Group stores.
                        IMConstants.IMMessageStatus msgStatus = IMConstants.IMMessageStatus.valueOf(cursor.getInt(12));
                        int isAdmin = cursor.getInt(13);
                        Date joinTime = new Date(cursor.getLong(14));
                        int pushStatus = cursor.getInt(15);


                        Group group = new Group();
                        group.setId(id);
                        group.setGroup_id(groupId);
                        group.setGroup_name(groupName);
                        group.setAvatar(avatar);
                        group.setDescription(description);
                        group.setIs_public(published);
                        group.setMaxusers(maxuser);
                        // Owner id and role are read from the selected OWNER_ID and OWNER_ROLE
                        // columns. APPROVAL and the message id columns are not selected.
                        group.setOwner_id(cursor.isNull(16) ? null : cursor.getLong(16));
                        group.setOwner_role(IMConstants.IMMessageUserRole.valueOf(cursor.isNull(17) ? null : cursor.getInt(17)));
                        group.setMembercount(membercount);
                        group.setCreate_time(date);

                        group.setRemark_name(remarkName);
                        group.setRemark_header(remarkHeader);
                        group.setName_header(cursor.isNull(18) ? null : cursor.getString(18));
                        group.setStatus(status);

                        group.setMessageStatus(msgStatus);
                        group.setIsAdmin(isAdmin);
                        group.setJoinTime(joinTime);
                        group.setPush_status(pushStatus);

                        result.add(group);

                        // Registers the group under its row id in greenDAO's scope without taking
                        // the lock again, since it is already held, and attaches the session.
                        attachEntity(group.getId(), group, false);
                        // The same Group object is cached by group_id, so a later queryGroup for
                        // that group returns it with its membership fields.
                        secondIdentityScope.putNoLock(group.getGroup_id(), group);
                    } while (cursor.moveToNext());

                    // Unlocking happens only on the path where the locks were taken, inside the
                    // moveToFirst branch.
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    secondIdentityScope.unlock();
                }
            } finally {
                // Closing runs in finally so the cursor is released even when reading a row
                // throws; a failure while closing is printed and is not rethrown.
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    public void insertOrUpdateGroup(Group group) {
        // queryGroup checks the group_id cache first and then the table, so an existing group is
        // found by group_id rather than by its row id.
        Group result = queryGroup(group.getGroup_id());
        if (result == null) {
            daoSession.getGroupDao().insert(group);
        } else {
            // Copying the stored row id onto the incoming group makes update overwrite that row
            // instead of adding a second row for the same group_id.
            group.setId(result.getId());
            daoSession.getGroupDao().update(group);
        }

        // The passed object replaces whatever was cached, so the cached membership fields are only
        // the ones the caller set on it.
        this.secondIdentityScope.put(group.getGroup_id(), group);
    }

    public void updateGroup(Group group) {
        // update matches the row by the group's id from getKey, so that id has to be set, for
        // example by queryGroup or by a prior insert.
        daoSession.getGroupDao().update(group);
        secondIdentityScope.put(group.getGroup_id(), group);
    }

    public void clear() {
        // Only the group_id cache is emptied; greenDAO's own identityScope keeps its entries.
        secondIdentityScope.clear();
    }

}
