package com.telvenix.quest.utils.socket;

/**
 * 与 H 相同的数据库方法
 */
public class SqlHelper extends H {
}
