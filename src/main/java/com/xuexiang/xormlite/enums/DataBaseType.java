package com.xuexiang.xormlite.enums;

/**
 * 数据库类型
 *
 */

public enum DataBaseType {

    /**
     * 内部
     */
    INTERNAL,

    /**
     * 外部
     */
    EXTERNAL
}
