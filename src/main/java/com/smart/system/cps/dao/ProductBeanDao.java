/*
 * Maps ProductBean objects to rows of the SQLite table Product through greenDAO, keyed by the text
 * column PRODUCT_ID. Properties fixes each field's position, and createTable and dropTable manage
 * the schema. The two bindValues overloads write an entity's twenty fields into a statement in
 * that position order, and the two readEntity methods read them back from a cursor starting at a
 * given column offset. Schema, bind order and read order all rely on the same numbering 0 to 19,
 * so a new or moved column has to be changed in every one of them together.
 */
package com.smart.system.cps.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.smart.system.cps.bean.ProductBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Product".
*/
public class ProductBeanDao extends AbstractDao<ProductBean, String> {

    /**
     * createTable and dropTable spell the name out again in their SQL rather than using this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "Product";

    /**
     * Properties of entity ProductBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's offset in readKey and readEntity and one less than its bind
         * index in bindValues; for example Title is ordinal 1, read at offset + 1 and bound at
         * index 2. Only ProductId is flagged as the primary key.
         */
        public final static Property ProductId = new Property(0, String.class, "productId", true, "PRODUCT_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property Ext = new Property(3, String.class, "ext", false, "EXT");
        public final static Property ShopId = new Property(4, String.class, "shopId", false, "SHOP_ID");
        public final static Property ShopName = new Property(5, String.class, "shopName", false, "SHOP_NAME");
        /**
         * The int-typed properties map to INTEGER NOT NULL columns, so they hold no NULL and read
         * back as plain ints.
         */
        public final static Property CouponPrice = new Property(6, int.class, "couponPrice", false, "COUPON_PRICE");
        public final static Property CouponAmount = new Property(7, int.class, "couponAmount", false, "COUPON_AMOUNT");
        public final static Property CouponStartEndTime = new Property(8, String.class, "couponStartEndTime", false, "COUPON_START_END_TIME");
        public final static Property GiftAmount = new Property(9, int.class, "giftAmount", false, "GIFT_AMOUNT");
        public final static Property Platform = new Property(10, int.class, "platform", false, "PLATFORM");
        public final static Property Source = new Property(11, int.class, "source", false, "SOURCE");
        public final static Property Price = new Property(12, int.class, "price", false, "PRICE");
        public final static Property Sales = new Property(13, int.class, "sales", false, "SALES");
        public final static Property SalesStr = new Property(14, String.class, "salesStr", false, "SALES_STR");
        public final static Property TimeBackFee = new Property(15, int.class, "timeBackFee", false, "TIME_BACK_FEE");
        public final static Property BackFee = new Property(16, int.class, "backFee", false, "BACK_FEE");
        public final static Property CategoryId = new Property(17, int.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(18, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property ExtraJson = new Property(19, String.class, "extraJson", false, "EXTRA_JSON");
    }


    public ProductBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ProductBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "Product", so
        // calling it on an existing table does nothing; with false it fails if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals. The text columns other than the key
        // allow NULL, while PRODUCT_ID and every integer column are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Product\" (" +
                "\"PRODUCT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: productId
                "\"TITLE\" TEXT," + // 1: title
                "\"COVER\" TEXT," + // 2: cover
                "\"EXT\" TEXT," + // 3: ext
                "\"SHOP_ID\" TEXT," + // 4: shopId
                "\"SHOP_NAME\" TEXT," + // 5: shopName
                "\"COUPON_PRICE\" INTEGER NOT NULL ," + // 6: couponPrice
                "\"COUPON_AMOUNT\" INTEGER NOT NULL ," + // 7: couponAmount
                "\"COUPON_START_END_TIME\" TEXT," + // 8: couponStartEndTime
                "\"GIFT_AMOUNT\" INTEGER NOT NULL ," + // 9: giftAmount
                "\"PLATFORM\" INTEGER NOT NULL ," + // 10: platform
                "\"SOURCE\" INTEGER NOT NULL ," + // 11: source
                "\"PRICE\" INTEGER NOT NULL ," + // 12: price
                "\"SALES\" INTEGER NOT NULL ," + // 13: sales
                "\"SALES_STR\" TEXT," + // 14: salesStr
                "\"TIME_BACK_FEE\" INTEGER NOT NULL ," + // 15: timeBackFee
                "\"BACK_FEE\" INTEGER NOT NULL ," + // 16: backFee
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 17: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 18: categoryName
                "\"EXTRA_JSON\" TEXT);"); // 19: extraJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example ifExists true produces DROP TABLE IF EXISTS "Product", which succeeds even
        // when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Product\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ProductBean entity) {
        // The statement can be reused from one entity to the next, and null strings below are
        // skipped rather than bound. Clearing first makes each skipped parameter NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null productId leaves parameter 1 as NULL, which the NOT NULL primary key rejects when
        // the statement runs.
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(4, ext);
        }
 
        String shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindString(5, shopId);
        }
 
        String shopName = entity.getShopName();
        if (shopName != null) {
            stmt.bindString(6, shopName);
        }
        // Primitive ints are bound with no null branch, because the entity cannot hold a null for
        // them.
        stmt.bindLong(7, entity.getCouponPrice());
        stmt.bindLong(8, entity.getCouponAmount());
 
        String couponStartEndTime = entity.getCouponStartEndTime();
        if (couponStartEndTime != null) {
            stmt.bindString(9, couponStartEndTime);
        }
        stmt.bindLong(10, entity.getGiftAmount());
        stmt.bindLong(11, entity.getPlatform());
        stmt.bindLong(12, entity.getSource());
        stmt.bindLong(13, entity.getPrice());
        stmt.bindLong(14, entity.getSales());
 
        String salesStr = entity.getSalesStr();
        if (salesStr != null) {
            stmt.bindString(15, salesStr);
        }
        stmt.bindLong(16, entity.getTimeBackFee());
        stmt.bindLong(17, entity.getBackFee());
        stmt.bindLong(18, entity.getCategoryId());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(19, categoryName);
        }
 
        String extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(20, extraJson);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ProductBean entity) {
        // Does the same binding as the DatabaseStatement overload, but on the Android
        // SQLiteStatement type; the two bodies must stay identical in index and order.
        stmt.clearBindings();
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(4, ext);
        }
 
        String shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindString(5, shopId);
        }
 
        String shopName = entity.getShopName();
        if (shopName != null) {
            stmt.bindString(6, shopName);
        }
        stmt.bindLong(7, entity.getCouponPrice());
        stmt.bindLong(8, entity.getCouponAmount());
 
        String couponStartEndTime = entity.getCouponStartEndTime();
        if (couponStartEndTime != null) {
            stmt.bindString(9, couponStartEndTime);
        }
        stmt.bindLong(10, entity.getGiftAmount());
        stmt.bindLong(11, entity.getPlatform());
        stmt.bindLong(12, entity.getSource());
        stmt.bindLong(13, entity.getPrice());
        stmt.bindLong(14, entity.getSales());
 
        String salesStr = entity.getSalesStr();
        if (salesStr != null) {
            stmt.bindString(15, salesStr);
        }
        stmt.bindLong(16, entity.getTimeBackFee());
        stmt.bindLong(17, entity.getBackFee());
        stmt.bindLong(18, entity.getCategoryId());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(19, categoryName);
        }
 
        String extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(20, extraJson);
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table by their key.
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0; a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
 
    @Override
    public ProductBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match ProductBean's constructor
        // parameters exactly. A swapped pair of String or int fields would still compile and put
        // values in the wrong fields.
        ProductBean entity = new ProductBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ext
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shopId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shopName
            cursor.getInt(offset + 6), // couponPrice
            cursor.getInt(offset + 7), // couponAmount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // couponStartEndTime
            cursor.getInt(offset + 9), // giftAmount
            cursor.getInt(offset + 10), // platform
            cursor.getInt(offset + 11), // source
            cursor.getInt(offset + 12), // price
            cursor.getInt(offset + 13), // sales
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // salesStr
            cursor.getInt(offset + 15), // timeBackFee
            cursor.getInt(offset + 16), // backFee
            cursor.getInt(offset + 17), // categoryId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // categoryName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // extraJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductBean entity, int offset) {
        // Overwrites every field of the given entity in place, including its key, instead of
        // creating a new object.
        entity.setProductId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShopId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShopName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Integer columns use getInt without an isNull check, which the NOT NULL constraints from
        // createTable allow.
        entity.setCouponPrice(cursor.getInt(offset + 6));
        entity.setCouponAmount(cursor.getInt(offset + 7));
        entity.setCouponStartEndTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGiftAmount(cursor.getInt(offset + 9));
        entity.setPlatform(cursor.getInt(offset + 10));
        entity.setSource(cursor.getInt(offset + 11));
        entity.setPrice(cursor.getInt(offset + 12));
        entity.setSales(cursor.getInt(offset + 13));
        entity.setSalesStr(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimeBackFee(cursor.getInt(offset + 15));
        entity.setBackFee(cursor.getInt(offset + 16));
        entity.setCategoryId(cursor.getInt(offset + 17));
        entity.setCategoryName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtraJson(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    public final String updateKeyAfterInsert(ProductBean entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text productId the entity already
        // carries, and insert does not change it.
        return entity.getProductId();
    }
    
    @Override
    public String getKey(ProductBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductBean entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument; an entity
        // without a productId counts as having no key.
        return entity.getProductId() != null;
    }
}
