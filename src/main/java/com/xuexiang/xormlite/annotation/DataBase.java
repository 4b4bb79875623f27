package com.xuexiang.xormlite.annotation;

import com.xuexiang.xormlite.enums.DataBaseType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DataBase {
    /**
     * 名称
     *
     * @return
     */
    String name();

    /**
     * 路径 eg：sdcard/xxxx.db
     * @return
     */
    String path() default "";

    /**
     * 类型
     *
     * @return
     */
    DataBaseType type() default DataBaseType.INTERNAL;

    /**
     * 版本 默认1
     *
     * @return
     */
    int version() default DEFAULT_VERSION;

    /**
     * 默认版本号
     */
    int DEFAULT_VERSION = 1;

}
