/*
 * Derives a time-based key and hashes it. createkey formats the current time as a string, turns it
 * back into a Date with parseDate2, builds a digit string from the weekday and the time fields,
 * appends a fixed suffix and passes the result to crypt. crypt returns the lowercase hex MD5 of
 * that text, so the key changes from second to second.
 */
package com.telvenix.quest.utils;

import com.xuexiang.xutil.data.DateUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SecretUtil {
    public static String createkey(){
        //时间格式化实例
        String curTime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        SimpleDateFormat dateFm = new SimpleDateFormat("ssmmHHddMM");
        Calendar c = new GregorianCalendar();
        // The format passed to parseDate2 is null, so the string is parsed with the default
        // pattern yyyy-MM-dd HH:mm:ss.
        c.setTime(parseDate2(curTime,null)); //用Calendar 的 setTime() 方法来重新设置时间
        // Calendar counts Sunday as 1, so subtracting 1 gives Monday 1 through Saturday 6 and
        // Sunday 0, and the next check turns that 0 into 7.
        int weekDay = c.get(Calendar.DAY_OF_WEEK) -1; //获得现在是一周的第几天
        if(weekDay==0){
            weekDay=7;
        }
        StringBuilder secret = new StringBuilder();
        // For weekday 3, second 09, minute 05, hour 14, day 23 and month 03, the pattern
        // ssmmHHddMM gives "0905142303", so the string before the suffix is "30905142303".
        secret.append(weekDay).append(dateFm.format(c.getTime()));
        return crypt(secret.toString()+"SALT_PLACEHOLDER");
    }

    /**
     * MD5加密
     * return 返回加密之后的MD5密文
     *
     * */
    public static String crypt(String text){
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md1 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            md1.update(text.getBytes());
            byte[] array=md1.digest();
            for (int i = 0; i < array.length; i++) {
                // Each byte is masked to the range 0–255 and written as two hex digits, with
                // values under 16 padded by a leading 0 (0x0A becomes "0a"). A successful 16-byte
                // digest therefore yields 32 characters.
                if( ( array[i] & 0xFF ) < 16 )//需要补位
                    buf.append( "0" + Integer.toHexString( 0xFF & array[i] ) );
                else buf.append(Integer.toHexString( 0xFF & array[i] ));
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the stack trace is printed and the empty buffer comes back as
            // an empty string.
            e.printStackTrace();}
        return buf.toString();



    }

    /**
     * 将字符串日期转成Date类型
     *
     * @param strDate
     * @param strFormat
     *            为空则为yyyy-MM-dd HH:mm:ss格式
     * @return yyyy-MM-dd HH:mm:ss 格式Date
     */
    public static Date parseDate2(String strDate, String strFormat) {
        Date newDate = null;

        if (strDate == null)
            return null;
        if (strFormat == null || strFormat.length() == 0)
            strFormat = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        try {
            // A string that does not match the pattern prints the ParseException and leaves null
            // as the result, just as a null strDate does.
            newDate = sdf.parse(strDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return newDate;
    }
}
