package com.xuexiang.xormlite.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * 数据库操作接口
 *
 */
public interface IDatabase {

    /**
     * 创建
     */
    void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource);

    /**
     * 升级
     */
    void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion);
}
