/*
 * Holds static app settings: version, server address, online flag, API names and update JSON
 * paths. The static block picks the test or release update path and API names from LX. With LX at
 * its test value, the test names stay in effect.
 */
package com.telvenix.quest.utils.socket;

public class UpdateManager {

    public static String LX="测试版";
    public static String versionCode="230529"; // APP版本号
    public static String IP = "203.0.113.20:8080"; // 服务器地址
    public static boolean onLine=false; //是否外网
    public static String reg_api="reg";
    public static String login_api="login";
    public static String login_pwd="LOGIN_PWD_PLACEHOLDER";
    public static String UPDATE_URL_ZS = "/hnmbyy23_update_zs.json";
    public static String UPDATE_URL = "/hnmbyy23_update_cs.json";

    static {
        // Runs once at class load, so changing LX later does not re-select the path or API names.
        if(LX.equals("测试版")){
            UPDATE_URL = "/hnmbyy23_update_cs.json";
            reg_api="reg";
            login_api="login";
        }else{
            UPDATE_URL = "/hnmbyy23_update_zs.json";
            reg_api="regreleased";
            login_api="loginreleased";
        }

    }
}
