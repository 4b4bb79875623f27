/*
 * Static helpers for SQLite queries and strings. They read the first value of a query, test
 * whether a query returns a row, count, and close cursors while ignoring errors. They also check
 * for empty strings, make 32-character UUID ids, hash files with MD5, Base64-encode text, and
 * format the current time. Each query helper closes its cursor before returning. url3 holds the
 * host that the upload code connects to.
 */
package com.telvenix.quest.utils.socket;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 数据库与字符串常用方法
 */
public class H {

    public static String url3 = "203.0.113.10"; // 服务器地址（文件传输）

    //替换会破坏 SQL 或 JS 字符串的单引号和换行
    public static String r(String s) {
        if (s == null) {
            return "";
        }
        // Null becomes an empty string, and straight single quotes become a typographic quote
        // instead of being escaped.
        return s.replace("'", "’").replace("\r", "").replace("\n", "");
    }

    //关闭游标
    public static void gbcursor(Cursor cs) {
        try {
            if (cs != null) {
                // Close errors are swallowed so cleanup never throws into the caller.
                cs.close();
            }
        } catch (Exception e) {
        }
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isnotEmpty(String s) {
        return !isEmpty(s);
    }

    //第一行第一列，没有时返回""
    public static String getstring(SQLiteDatabase db, String sql) {
        String s = "";
        Cursor cs = db.rawQuery(sql, null);
        if (cs.moveToNext() && cs.getString(0) != null) {
            s = cs.getString(0);
        }
        gbcursor(cs);
        return s;
    }

    /** 32 位的 gid（Main3Activity.selectldh 以 length<>32 认出已删除的冷冻盒） */
    public static String guid() {
        // A UUID is 36 characters; removing the 4 hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    //是否有记录
    public static boolean iscz(SQLiteDatabase db, String sql) {
        Cursor cs = db.rawQuery(sql, null);
        // Returns true when at least one row exists, whatever its values.
        boolean b = cs.moveToNext();
        gbcursor(cs);
        return b;
    }

    //数量
    public static int getsl(SQLiteDatabase db, String sql) {
        return getsl(db, sql, null);
    }

    public static int getsl(SQLiteDatabase db, String sql, String[] args) {
        int sl = 0;
        Cursor cs = db.rawQuery(sql, args);
        if (cs.moveToNext()) {
            // Reads the first column of the first row as an int. With no row, the result is 0.
            sl = cs.getInt(0);
        }
        gbcursor(cs);
        return sl;
    }

    //文件的MD5（32位小写），文件不存在时返回""
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits. The & 0xFF stops negative bytes from
                // sign-extending, so -1 gives "ff". The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toBase64(String t) {
        // The text is encoded as UTF-8, and NO_WRAP keeps the output on one line without line
        // breaks.
        return Base64.encodeToString(t.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    //当前时间
    public static String getsj() {
        // Uses the device's default time zone and a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
