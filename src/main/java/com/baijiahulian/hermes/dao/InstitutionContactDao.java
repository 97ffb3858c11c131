package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

/**
 * greenDAO mapping between InstitutionContact and the INSTITUTION_CONTACT table, keyed by the
 * autoincrement _id column.
 */
public class InstitutionContactDao extends AbstractDao<InstitutionContact, Long> {

    public static final String TABLENAME = "INSTITUTION_CONTACT";

    public static class Properties {
        /**
         * The first number is the column position. Cursor reads use offset + position and binds
         * use position + 1, so keep this order, createTable and the readers in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Org_id = new Property(1, long.class, "org_id", false, "ORG_ID");
        public final static Property Contact_id = new Property(2, long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Contact_role = new Property(3, int.class, "contact_role", false, "CONTACT_ROLE");
        public final static Property Create_time = new Property(4, Date.class, "create_time", false, "CREATE_TIME");
        /**
         * Entity property remark_name lives in column MARK_NAME; raw queries must use the column
         * name. IMStorageHelper.queryAllContacts uses these column names for all three contact
         * tables, so they must match StudentContactDao and TeacherContactDao.
         */
        public final static Property Mark_name = new Property(5, String.class, "remark_name", false, "MARK_NAME");
        public final static Property Mark_header = new Property(6, String.class, "remark_header", false, "MARK_HEADER");
    }

    ;

    public InstitutionContactDao(DaoConfig config) {
        super(config);
    }

    public InstitutionContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'INSTITUTION_CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ORG_ID' INTEGER NOT NULL ," + // 1: org_id
                "'CONTACT_ID' INTEGER NOT NULL ," + // 2: contact_id
                "'CONTACT_ROLE' INTEGER NOT NULL ," + // 3: contact_role
                "'CREATE_TIME' INTEGER ," + // 4: create_time
                "'MARK_NAME' TEXT ," + // 5: remark_name
                "'MARK_HEADER' TEXT);"); // 6: remark_header
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Built from TABLENAME while createTable writes the name out, so a rename must touch both.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, InstitutionContact entity) {
        // The statement is reused. Clearing makes every nullable field skipped below bind as NULL
        // instead of keeping the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Without an id, slot 1 stays NULL and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrg_id());
        stmt.bindLong(3, entity.getContact_id());
        // contact_role must be non-null; it is stored as its integer value().
        stmt.bindLong(4, entity.getContact_role().value());

        Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // Stored as epoch milliseconds; null leaves CREATE_TIME NULL.
            stmt.bindLong(5, create_time.getTime());
        }

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(6, remark_name);
        }

        String remark_header = entity.getRemark_header();
        if (remark_header != null) {
            stmt.bindString(7, remark_header);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public InstitutionContact readEntity(Cursor cursor, int offset) {
        // The constructor takes only the first five columns, so the two remark fields are set
        // afterwards.
        InstitutionContact entity = new InstitutionContact( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // org_id
                cursor.getLong(offset + 2), // contact_id
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 3)), // contact_role
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // create_time
        );
        entity.setRemark_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark_header(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, InstitutionContact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrg_id(cursor.getLong(offset + 1));
        entity.setContact_id(cursor.getLong(offset + 2));
        entity.setContact_role(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 3)));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setRemark_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark_header(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(InstitutionContact entity, long rowId) {
        // Writes the assigned row id back so later updates and deletes reach this row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(InstitutionContact entity) {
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
        return true;
    }

    /**
     * Returns the first row matching institution, contact and role, or null. The institution id
     * comes first, as in StudentContactDao.loadBy and TeacherContactDao.loadBy. contactRole must be
     * non-null. With several matches there is no ORDER BY, so the pick is not fixed.
     */
    public InstitutionContact loadBy(long orgId, long contactId, IMConstants.IMMessageUserRole contactRole) {
        List<InstitutionContact> list = queryRaw(" where " + Properties.Org_id.columnName + "=? and " +
                        Properties.Contact_id.columnName + "=? and " +
                        Properties.Contact_role.columnName + "=?",
                String.valueOf(orgId), String.valueOf(contactId), String.valueOf(contactRole.value()));
        if (list.size() == 0)
            return null;
        else
            return list.get(0);
    }
}
