/*
 * Builds the DAOs for one session. It clones the shared DiscernFileBeanDao config from the
 * master's map, gives the copy its own identity scope, and registers the DAO under the entity
 * class so that the session's generic entity methods can find it.
 */
package com.valrobex.base.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;



/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig discernFileBeanDaoConfig;

    private final DiscernFileBeanDao discernFileBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from other sessions built from the
        // same map.
        discernFileBeanDaoConfig = daoConfigMap.get(DiscernFileBeanDao.class).clone();
        discernFileBeanDaoConfig.initIdentityScope(type);

        discernFileBeanDao = new DiscernFileBeanDao(discernFileBeanDaoConfig, this);

        registerDao(DiscernFileBean.class, discernFileBeanDao);
    }

    public DiscernFileBeanDao getDiscernFileBeanDao() {
        return discernFileBeanDao;
    }

}
