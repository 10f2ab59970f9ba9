/*
 * Builds a session's DAO for CoursesTypeBean. The constructor copies that DAO's config from the
 * master's map, gives the copy an identity scope of the requested type, builds the DAO on it and
 * registers it under the entity class. Each session thus gets its own identity cache while the
 * shared map is left unchanged.
 */
package com.quavenor.michelia.sql.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.quavenor.michelia.entity.CoursesTypeBean;

// Written by hand as greenDAO 3.2.2's generator makes it.
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig coursesTypeBeanDaoConfig;

    private final CoursesTypeBeanDao coursesTypeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set below local to this session. A map without a
        // CoursesTypeBeanDao entry throws NullPointerException here.
        coursesTypeBeanDaoConfig = daoConfigMap.get(CoursesTypeBeanDao.class).clone();
        coursesTypeBeanDaoConfig.initIdentityScope(type);

        coursesTypeBeanDao = new CoursesTypeBeanDao(coursesTypeBeanDaoConfig, this);

        // Lets the session's generic entity methods find this DAO by the entity's class.
        registerDao(CoursesTypeBean.class, coursesTypeBeanDao);
    }

    public CoursesTypeBeanDao getCoursesTypeBeanDao() {
        return coursesTypeBeanDao;
    }
}
