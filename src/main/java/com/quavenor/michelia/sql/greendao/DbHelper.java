/*
 * Singleton that forwards load-all, delete-all and insert-or-replace calls to whichever greenDAO
 * DAO is passed in.
 */
package com.quavenor.michelia.sql.greendao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 对任意 greenDAO 表的通用操作
 */
public class DbHelper {

    private static final DbHelper instance = new DbHelper();

    public static DbHelper getInstance() {
        return instance;
    }

    public <T> List<T> queryAll(AbstractDao<T, ?> dao) {
        return dao.loadAll();
    }

    public void deleteDataAll(AbstractDao dao) {
        dao.deleteAll();
    }

    public <T> void insertDataList(AbstractDao<T, ?> dao, List<T> list) {
        // Runs in one transaction; a row whose key already exists is replaced rather than
        // rejected.
        dao.insertOrReplaceInTx(list);
    }
}
