/*
 * Opens a greenDAO session over the given database with a single DAO, ProductBeanDao. The
 * constructor builds its DaoConfig, creates the DAO and registers it for ProductBean, so
 * session-level calls on ProductBean go to it.
 */
package com.smart.system.cps.dao;

import com.smart.system.cps.bean.ProductBean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** Session of the one table; the caller creates the table (ProductBeanDao.createTable). */
public class DaoSession extends AbstractDaoSession {
    private final ProductBeanDao productBeanDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig config = new DaoConfig(db, ProductBeanDao.class);
        // None turns off the identity cache, so each load builds a fresh ProductBean instead of
        // reusing one in memory.
        config.initIdentityScope(IdentityScopeType.None);
        productBeanDao = new ProductBeanDao(config, this);
        registerDao(ProductBean.class, productBeanDao);
    }

    public ProductBeanDao getProductBeanDao() {
        return productBeanDao;
    }
}
