package com.xuexiang.xormlite.db;

import com.j256.ormlite.support.ConnectionSource;

/**
 * 外部存储的数据库
 *
 */
public interface IExternalDataBase extends IDatabase {

    /**
     * 创建或打开数据库
     * @param connectionSource
     */
    void createOrOpenDB(ConnectionSource connectionSource);
}
