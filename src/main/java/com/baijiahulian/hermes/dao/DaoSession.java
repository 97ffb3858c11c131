/*
 * Holds one DAO per entity type for a single session, each built over its own copy of the shared
 * DaoConfig so that its identity scope, the entity cache, belongs to this session alone. The
 * constructor clones and scopes the ten configs, builds the DAOs on them and registers each
 * against its entity class. clear() empties those caches, and the getters hand out the DAOs.
 * Instances come from DaoMaster.newSession, which passes the config map its DaoMaster filled in.
 */
package com.baijiahulian.hermes.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final ConversationDao conversationDao;
	private final IMMessageDao iMMessageDao;
	private final UserDao userDao;
	private final GroupDao groupDao;
	private final GroupMemberDao groupMemberDao;
	private final StudentContactDao studentContactDao;
	private final TeacherContactDao teacherContactDao;
	private final InstitutionContactDao institutionContactDao;
	private final NewFansDao newFansDao;
	private final SocialContactsDao socialContactsDao;

	/**
	 * Kept alongside the DAOs so that clear() can reach each identity scope directly.
	 */
	private final DaoConfig conversationDaoConfig;
	private final DaoConfig iMMessageDaoConfig;
	private final DaoConfig userDaoConfig;
	private final DaoConfig groupDaoConfig;
	private final DaoConfig groupMemberDaoConfig;
	private final DaoConfig studentContactDaoConfig;
	private final DaoConfig teacherContactDaoConfig;
	private final DaoConfig institutionContactDaoConfig;
	private final DaoConfig newFansConfig;
	private final DaoConfig socialContactsConfig;

	/**
	 * type picks the identity scope for all ten DAOs; newSession() without an argument passes
	 * IdentityScopeType.Session.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
					  Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps the scope set up on the next line off the master's shared config, so
		// sessions do not share cached entities; for a DAO class DaoMaster never registered, get
		// returns null and this line throws a NullPointerException.
		conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
		conversationDaoConfig.initIdentityScope(type);

		iMMessageDaoConfig = daoConfigMap.get(IMMessageDao.class).clone();
		iMMessageDaoConfig.initIdentityScope(type);

		userDaoConfig = daoConfigMap.get(UserDao.class).clone();
		userDaoConfig.initIdentityScope(type);

		groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
		groupDaoConfig.initIdentityScope(type);

		groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
		groupMemberDaoConfig.initIdentityScope(type);

		studentContactDaoConfig = daoConfigMap.get(StudentContactDao.class).clone();
		studentContactDaoConfig.initIdentityScope(type);

		teacherContactDaoConfig = daoConfigMap.get(TeacherContactDao.class).clone();
		teacherContactDaoConfig.initIdentityScope(type);

		institutionContactDaoConfig = daoConfigMap.get(InstitutionContactDao.class).clone();
		institutionContactDaoConfig.initIdentityScope(type);

		newFansConfig = daoConfigMap.get(NewFansDao.class).clone();
		newFansConfig.initIdentityScope(type);

		socialContactsConfig = daoConfigMap.get(SocialContactsDao.class).clone();
		socialContactsConfig.initIdentityScope(type);

		// Built only after every config has its identity scope, since each DAO is created on its
		// config and receives this session.
		conversationDao = new ConversationDao(conversationDaoConfig, this);
		iMMessageDao = new IMMessageDao(iMMessageDaoConfig, this);
		userDao = new UserDao(userDaoConfig, this);
		groupDao = new GroupDao(groupDaoConfig, this);
		groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
		studentContactDao = new StudentContactDao(studentContactDaoConfig, this);
		teacherContactDao = new TeacherContactDao(teacherContactDaoConfig, this);
		institutionContactDao = new InstitutionContactDao(institutionContactDaoConfig, this);
		newFansDao = new NewFansDao(newFansConfig, this);
		socialContactsDao = new SocialContactsDao(socialContactsConfig, this);

		// Maps each entity class to its DAO in the base session, which uses that mapping for its
		// generic entity operations.
		registerDao(Conversation.class, conversationDao);
		registerDao(IMMessage.class, iMMessageDao);
		registerDao(User.class, userDao);
		registerDao(Group.class, groupDao);
		registerDao(GroupMember.class, groupMemberDao);
		registerDao(StudentContact.class, studentContactDao);
		registerDao(TeacherContact.class, teacherContactDao);
		registerDao(InstitutionContact.class, institutionContactDao);
		registerDao(NewFans.class, newFansDao);
		registerDao(SocialContacts.class, socialContactsDao);
	}

	/**
	 * Empties every entity cache of this session, so later loads read rows from the database again
	 * instead of returning cached objects; the tables themselves are untouched.
	 */
	public void clear() {
		conversationDaoConfig.getIdentityScope().clear();
		iMMessageDaoConfig.getIdentityScope().clear();
		userDaoConfig.getIdentityScope().clear();
		groupDaoConfig.getIdentityScope().clear();
		groupMemberDaoConfig.getIdentityScope().clear();
		studentContactDaoConfig.getIdentityScope().clear();
		teacherContactDaoConfig.getIdentityScope().clear();
		institutionContactDaoConfig.getIdentityScope().clear();
		newFansConfig.getIdentityScope().clear();
		socialContactsConfig.getIdentityScope().clear();
	}

	public ConversationDao getConversationDao() {
		return conversationDao;
	}

	public IMMessageDao getIMMessageDao() {
		return iMMessageDao;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public GroupDao getGroupDao() {
		return groupDao;
	}

	public GroupMemberDao getGroupMemberDao() {
		return groupMemberDao;
	}

	public StudentContactDao getStudentContactDao() {
		return studentContactDao;
	}

	public TeacherContactDao getTeacherContactDao() {
		return teacherContactDao;
	}

	public InstitutionContactDao getInstitutionContactDao() {
		return institutionContactDao;
	}

	public NewFansDao getNewFansDao() {
		return newFansDao;
	}

	public SocialContactsDao getSocialContactsDao() {
		return socialContactsDao;
	}
}
