/*
 * Persists favourite products through greenDAO in a local SQLite database, keyed by product id.
 * Every public method goes through the synchronized dao(), which opens the database lazily on
 * first use. It reopens the database whenever SmartCPS reports a different Application than the
 * one it was opened for. The queries themselves run outside that lock.
 */
package cps.sdk.internal.core.favorite;

import android.app.Application;

import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.dao.DaoSession;
import com.smart.system.cps.dao.ProductBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.Collections;
import java.util.List;

/** Favourite products in table "Product". Worker threads only. */
public class FavoriteManager {
    private static ProductBeanDao dao;
    private static Application daoApp;

    private static synchronized ProductBeanDao dao() {
        Application app = SmartCPS.getApplication();
        // SmartCPS may be initialised again with another Application (a new test): reopen on its database
        if (dao == null || daoApp != app) {
            daoApp = app;
            // The schema is version 1 with only onCreate, so the table is created, if not already
            // there, when the database file is first made.
            Database db = new DatabaseOpenHelper(app, "smart_cps.db", 1) {
                @Override
                public void onCreate(Database db) {
                    ProductBeanDao.createTable(db, true);
                }
            }.getWritableDb();
            dao = new DaoSession(db).getProductBeanDao();
        }
        return dao;
    }

    public static boolean isFavorite(String productId) {
        // A null id returns false without touching the database.
        return productId != null && dao().load(productId) != null;
    }

    public static void setFavorite(ProductBean p, boolean favorite) {
        // insertOrReplace makes favouriting an already-saved product overwrite the row instead of
        // failing on the key. Unfavouriting deletes by the same product id.
        if (favorite) dao().insertOrReplace(p);
        else dao().deleteByKey(p.getProductId());
    }

    /** Newest first. */
    public static List<ProductBean> getAll() {
        List<ProductBean> all = dao().loadAll();
        // Reverses, in place, the order loadAll returns.
        Collections.reverse(all);
        return all;
    }
}
