/*
 * Main screen that, once storage, audio and camera permissions are held, copies a bundled SQLite
 * file to external storage when it is missing, opens it into a static handle, and updates its
 * schema. After that it builds the left sliding drawer and a three-tab bar, then starts
 * LoginActivity on top. The same chain (initDataBase, then initSlidingMenu, then initViews) runs
 * from checkPermission when permissions are already held, or from onPermissionsGranted after the
 * request. The chain stops before any UI is built if database is still null. Drawer rows and tabs
 * share the POS_ indices, so choosing one selects the matching other.
 */
package com.telvenix.quest.activity;

import android.Manifest;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.ThemeUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.menu.DrawerAdapter;
import com.telvenix.quest.adapter.menu.DrawerItem;
import com.telvenix.quest.adapter.menu.SimpleItem;
import com.telvenix.quest.adapter.menu.SpaceItem;
import com.telvenix.quest.base.BaseActivity;
import com.telvenix.quest.fragment.AboutFragment;
import com.telvenix.quest.fragment.ComponentsFragment;
import com.telvenix.quest.fragment.ExpandsFragment;
import com.telvenix.quest.fragment.UtilitiesFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as both the drawer adapter's selection listener and the EasyPermissions callback target, so
 * both the drawer and the permission result route back into this activity.
 */
public class MainActivity extends BaseActivity implements DrawerAdapter.OnItemSelectedListener, EasyPermissions.PermissionCallbacks {
    /**
     * 菜单条目
     */
    private static final int POS_COMPONENTS = 0;
    /**
     * Each POS_ value is used three ways: as an index into mMenuTitles/mMenuIcons, as a row in the
     * drawer adapter list, and (for 0–2) as a tab position.
     */
    private static final int POS_EXPANDS = 1;
    private static final int POS_UTILITIES = 2;
    private static final int POS_ABOUT = 3;
    /**
     * Is 5, not 4, because the adapter list puts a SpaceItem at index 4. It also indexes the menu
     * arrays, so R.array.menu_titles and menu_icons need at least six entries.
     */
    private static final int POS_LOGOUT = 5;

    /**
     * Filled in initSlidingMenu and read only through createItemFor, indexed by the POS_
     * constants.
     */
    private String[] mMenuTitles;
    private Drawable[] mMenuIcons;

    /**
     * Stays null when initSlidingMenu is skipped (missing permissions or no database), which is
     * why openMenu, closeMenu and isMenuOpen check it first.
     */
    private SlidingRootNav mSlidingRootNav;
    private DrawerAdapter mAdapter;

    /**
     * 页面
     */
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    /**
     * Public static handle, null until getInstance opens it. After initDataBase the activity
     * checks it to decide whether to build the UI at all.
     */
    public static SQLiteDatabase database=null;
    /**
     * Device id set in initDataBase, either from Build.SERIAL or from the macguid table when the
     * serial is unusable.
     */
    public static String mac;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll lifts thread-policy checks on this thread, and the file copy and every execSQL
        // in initDataBase run here on the main thread.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Starts the whole setup chain. Nothing else in onCreate builds views, so the screen stays
        // empty until permissions are granted.
        checkPermission();
    }

    /**
     * With all four permissions already held, setup runs at once. Otherwise it requests them with
     * request code 0, and the answer arrives through onRequestPermissionsResult.
     */
    public void checkPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initDataBase();
            // database is still null when UnpackDB hit a copy error and returned without calling
            // getInstance. In that case no drawer or tabs are created.
            if (database == null) {
                return;
            }
            initSlidingMenu();
            initViews();
        } else {
            EasyPermissions.requestPermissions(this, "系统需要使用以下权限，请允许", 0, perms);
        }
    }

    /**
     * Opens the database lazily on first call and returns the same handle afterwards. Flags hold
     * only NO_LOCALIZED_COLLATORS, and since OPEN_READWRITE is 0 the file opens read-write, which
     * the execSQL calls in initDataBase need. The file must already exist, because
     * CREATE_IF_NECESSARY is not set.
     */
    public static SQLiteDatabase getInstance()
    {
        if (database == null)
            synchronized (SQLiteDatabase.class) {
                database=SQLiteDatabase.openDatabase(ProjectUtil.getAzdbPath()+"/tnb18.db",null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }

        return database;
    }

    /**
     * Closes any open handle and clears the field, so that getInstance opens a new connection on
     * the same path instead of returning the old one.
     */
    public static void resetDatabase() {
        if (database != null) {
            database.close();
        }
        database = null;
        getInstance();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // Order matters: tabs first so a page is showing, then the update check, then
        // LoginActivity is started above this screen.
        initTab();

        Utils.checkUpdate(this, false);

        ActivityUtils.startActivity(LoginActivity.class);
    }

    /**
     * 初始化TabLayout
     */
    private void initTab() {
        // Tabs are added in the order 0, 1, 2, so tab.getPosition() matches POS_COMPONENTS,
        // POS_EXPANDS and POS_UTILITIES. There is no tab for POS_ABOUT.
        TabLayout.Tab component = mTabLayout.newTab();
        component.setText("首页");
        component.setIcon(R.drawable.selector_icon_tabbar_component);
        mTabLayout.addTab(component);

        TabLayout.Tab expand = mTabLayout.newTab();
        expand.setText("生物样本");
        expand.setIcon(R.drawable.selector_icon_tabbar_expand);
        mTabLayout.addTab(expand);

        TabLayout.Tab util = mTabLayout.newTab();
        util.setText("菜单");
        util.setIcon(R.drawable.selector_icon_tabbar_util);
        mTabLayout.addTab(util);

        //设置文字的字体
        WidgetUtils.setTabLayoutTextFont(mTabLayout);
        //默认打开首页
        switchPage(ComponentsFragment.class);

        // The listener is attached after the tabs are added. The first addTab auto-selects tab 0
        // before any listener exists, so the default page has to be shown by the explicit
        // switchPage call above.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            /**
             * 处理选中事件
             */
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the drawer highlight in step with the tab. mAdapter is non-null here
                // because initSlidingMenu always runs before initViews.
                mAdapter.setSelected(tab.getPosition());
                switch (tab.getPosition()) {
                    case POS_COMPONENTS:
                        //打开首页
                        switchPage(ComponentsFragment.class);
                        break;
                    case POS_EXPANDS:
                        //打开生物样本页
                        switchPage(ExpandsFragment.class);
                        break;
                    case POS_UTILITIES:
                        //打开菜单页
                        switchPage(UtilitiesFragment.class);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Re-tapping the current tab does nothing, including when onItemSelected calls
            // select() on a tab that is already selected.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Copies and opens the database, fixes the device id, then brings the schema up to what this
     * code expects. SQLite has no ADD COLUMN IF NOT EXISTS, so each ALTER sits in its own try: on
     * later launches the column already exists, the statement throws, and the error is ignored.
     * Tables such as lywj and cf1606022 act as run-once markers. A block runs only when H.iscz
     * gets false for a sqlite_master lookup of its marker, and the block creates that marker.
     */
    private void initDataBase(){
        UnpackDB();
        if (database == null) {
            return;
        }
        // Build.SERIAL may be Build.UNKNOWN, the string "unknown", which the check below treats as
        // unusable.
        mac = Build.SERIAL;

        // Dropped and recreated on every launch so its definition always matches this code. It
        // groups member rows by 村居委会名称 and sums 1 for each '已完成'. For example, three members whose
        // st完成 is '已完成', '未完成' and '无' give 身高体重腰围 = 1. The 家庭问卷 column is a correlated count over
        // V_电子条码资源表 for the same 村居委会代码.
        database.execSQL("drop view if exists [v_统计];");
        database.execSQL("CREATE VIEW  IF NOT EXISTS v_统计 AS "
                + " SELECT 村居委会名称, "
                + "      (SELECT count(*) FROM [V_电子条码资源表] where 家庭问卷状况完成='已完成'  and 村居委会代码 =a.村居委会代码 ) as 家庭问卷 "
                + "       ,         sum( CASE ifnull( 个人完成, '' ) "
                + "              WHEN '已完成' THEN 1 "
                + "              ELSE 0 "
                + "         END ) AS 个人问卷, "
                + "        sum( CASE ifnull( st完成, '' ) "
                + "              WHEN '已完成' THEN 1 "
                + "              ELSE 0 "
                + "         END ) AS 身高体重腰围, "
                + "        sum( CASE ifnull( xy完成, '' ) "
                + "              WHEN '已完成' THEN 1 "
                + "              ELSE 0 "
                + "         END ) AS 血压和心率 "
                + "           FROM V_家庭问卷_家庭成员基本情况登记表 as a  "
                + " GROUP BY 村居委会名称");

        // Because of IF NOT EXISTS, an existing definition is kept as it is. With ||, a NULL in
        // either name part makes F21C NULL.
        database.execSQL("CREATE VIEW IF NOT EXISTS V_调查对象表cd AS "
                + " select 乡镇街道名称||村居委会名称 as F21C from  家庭户表");

        // When the serial is unusable, a stored id is used instead. The table is created first so
        // the select cannot fail on a fresh database. If no usable id is stored, the value from
        // H.guid() is inserted, and later launches read that same value back.
        if (mac.contains("unknown") || H.isEmpty(mac)) {
            database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + " macguid(个人编码  varchar(200)) ");
            mac = H.getstring(database, "select 个人编码 from macguid");
            if (mac.contains("unknown") || H.isEmpty(mac)) {
                mac = H.guid();
                database.execSQL("insert into macguid(个人编码)values('" + mac + "') ");
            }
        }

        // Runs once per database. When the file at ProjectUtil.azly exists, it is renamed to the
        // same path plus "bak" and a 12-digit yyMMddHHmmss stamp (24-hour clock), which moves it
        // out of that path.
        if (!H.iscz(database, "select name from sqlite_master where type ='table' and name ='lywj'")) {
            String lyPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + ProjectUtil.azly;
            database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + " lywj (个人编码  varchar(200)) ");
            File mFile = new File(lyPath);
            if (mFile.exists()) {
                Date date = new Date();
                SimpleDateFormat dateFm = new SimpleDateFormat("yyMMddHHmmss");
                String lyPathBak = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + ProjectUtil.azly + "bak"
                        + dateFm.format(date);
                File newFile = new File(lyPathBak);
                mFile.renameTo(newFile);
            }
        }

        try
        {
            // Throws once zt exists or if 上传记录 is missing. 上传记录 as created further down has no zt,
            // so on a later launch this ALTER adds it.
            database.execSQL("alter table  上传记录  add  zt  INT  DEFAULT '0' ");
        }
        catch (Exception ex)
        {

        }
        try {
            // Both ALTERs share one try, so a throw from the first skips the second.
            database.execSQL("alter table  血红蛋白分析中质量控制功能  add  质控液批号12  VARCHAR( 200 );");
            database.execSQL("alter table  血红蛋白分析中质量控制功能 add  质控液批号22 VARCHAR( 200 );");
        } catch (Exception ex) {

        }

        try {
            // 编码 and 时间 get separate try blocks, so each column is attempted on its own regardless
            // of the other.
            database.execSQL("alter table  删除记录  add  编码  VARCHAR(200);");
        } catch (Exception ex) {

        }
        try {
            database.execSQL("alter table  删除记录  add  时间  VARCHAR(200);");
        } catch (Exception ex) {

        }
        // The triggers named insert and update are dropped on every launch, and this method does
        // not recreate them.
        database.execSQL("drop Trigger if exists [insert];");
        database.execSQL("drop Trigger if exists [update];");

        //添加PAD录音文件表_时间
        database.execSQL("CREATE TABLE IF NOT EXISTS PAD录音文件表_时间 "
                + "(      PAD名称    VARCHAR( 100 ), "
                + "    gid      INTEGER         PRIMARY KEY AUTOINCREMENT, "
                + "    所属调查对象代码 VARCHAR( 20 ), "
                + "    所属录音gid  VARCHAR( 100 ), "
                + "    开始时间     VARCHAR( 500 ), "
                + "    结束时间     VARCHAR( 500 ), "
                + "    PC       VARCHAR( 50 ), "
                + "    zt       INT             DEFAULT '0', "
                + "    ctime    VARCHAR( 50 ), "
                + "    所属题      VARCHAR( 50 ) "
                + " ); ");


        // One-time block. The marker is created before the try, so even if a statement below fails
        // the block will not run again. 冷冻盒 is dropped and recreated here, which discards its rows
        // the first time this block runs on a given database.
        if (!H.iscz(database, "select name from sqlite_master where type ='table' and name ='cf1606022'")) {
            database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + " cf1606022(个人编码  varchar(200)) ");

            try  {

                database.execSQL("drop table if exists 冷冻盒 ;");
                database.execSQL("CREATE TABLE IF NOT EXISTS 冷冻盒 (  "   +
                        "  调查点编号 VARCHAR( 500 ), "   +
                        "  冷冻盒编号 VARCHAR( 500 ), "   +
                        "  冷冻盒类型 VARCHAR( 500 ), 人群类型 VARCHAR( 500 ), 冷冻盒编号2 VARCHAR( 500 ), "   +
                        "  起始号   VARCHAR( 500 ), "   +
                        "  截止号   VARCHAR( 500 ), "   +
                        "  时间    VARCHAR( 500 ), "   +
                        "  zt    INT             DEFAULT '0', "   +
                        "  PC    VARCHAR( 50 )   PRIMARY KEY, "   +
                        "  PAD名称 VARCHAR( 100 ), "   +
                        "  备注    VARCHAR( 100 ), "   +
                        "  缺失号   VARCHAR( 500 ), "   +
                        "  溶血号   VARCHAR( 100 ), "   +
                        "  脂血号   VARCHAR( 50 ) "   +
                        ");");



                database.execSQL(" CREATE TABLE  IF NOT EXISTS  添加列记录 (模块 VARCHAR (200), PC VARCHAR (200), id INTEGER PRIMARY KEY ASC AUTOINCREMENT);");

        }
            catch(Exception ex){

            }


        }


        // This marker gates nothing but its own creation.
        if (!H.iscz(database, "select name from sqlite_master where type ='table' and name ='cf160602223'")) {

            database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + " cf160602223(个人编码  varchar(200)) ");


        }

        // Created on every launch if it is missing, with no marker.
        database.execSQL("CREATE TABLE  IF NOT EXISTS "
                + " pwd ( "
                + "  pwd VARCHAR( 100 ) "
                + " );");
        if (!H.iscz(database, "select name from sqlite_master where type ='table' and name ='cfqa7120902101'")) {
            database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + " cfqa7120902101(个人编码  varchar(200)) ");
        }

        // One-time block that drops the addsfzh and editsfzh triggers and creates the settings,
        // unit, upload-record and server-config tables if they are absent. A failure inside the
        // try leaves the later tables uncreated, but the marker still exists.
        if (!H.iscz(database, "select name from sqlite_master where type ='table' and name ='cfqa7120902'")) {
            database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + " cfqa7120902(个人编码  varchar(200)) ");

            database.execSQL("drop Trigger if exists [addsfzh];");
            database.execSQL("drop Trigger if exists [editsfzh];");


            try  {
                database.execSQL("CREATE TABLE IF NOT EXISTS  [系统设置表] ( "   +
                                " [监测点代码] VARCHAR(16), "   +
                                "  [监测点名称县区] VARCHAR(80))  " );

                database.execSQL("CREATE TABLE IF NOT EXISTS "
                        + "[调查单位信息表] (  [乡镇街道名称] varchar(200), "
                        + "  [乡镇街道代码] VARCHAR(10), "
                        + "  [村居委会名称] varchar(200), "
                        + "  [村居委会代码] VARCHAR(10))  ");
                database.execSQL("CREATE TABLE IF NOT EXISTS  [上传记录] ( "   +
                                " [path] VARCHAR(400),_id integer primary key autoincrement   )  " );
                database.execSQL("  CREATE TABLE  IF NOT EXISTS 服务器配置 (gid varchar(200),个人编码 varchar(200),服务器地址 VARCHAR( 200 ),端口    VARCHAR( 200 ),PAD名称 VARCHAR( 200 ),_id   INTEGER         PRIMARY KEY AUTOINCREMENT,zt    INT             DEFAULT '0',PC    VARCHAR( 200 ) );");
            }
            catch(Exception ex){

            }
        }

        // The view rebuilt below reads a.联系结果 and f1.IC4_A, IC4_B and IC4_C, so these columns are
        // added before it.
        try{
            database.execSQL("alter table 家庭问卷_家庭成员基本情况登记表 add 联系结果 VARCHAR(200);");
        }
        catch(Exception ex){

        }
        try{
            database.execSQL("alter table 个人联系记录 add IC4_A VARCHAR(200);");
        }
        catch(Exception ex){

        }
        try{
            database.execSQL("alter table 个人联系记录 add IC4_B VARCHAR(200);");
        }
        catch(Exception ex){

        }
        try{
            database.execSQL("alter table 个人联系记录 add IC4_C VARCHAR(200);");
        }
        catch(Exception ex){

        }

        try{
            // Rebuilt on every launch. LEFT JOINs keep each member row even when there are no
            // measurement rows. The status columns follow one rule: an end time gives '已完成', else
            // a start time gives '未完成', else '无'. For example, h with a start time but no end time
            // gives st完成 '未完成'. 个人完成 falls back to e.当前进度, then '无'. 联系结果 is '是' if a.联系结果 is '是'
            // or any IC4 flag is '1'. Each …是否上传 column counts rows in 是否上传 for that code with
            // sl<>'0', which is 0 when there are none.
            database.execSQL("DROP VIEW IF EXISTS V_家庭问卷_家庭成员基本情况登记表");
            database.execSQL("CREATE VIEW V_家庭问卷_家庭成员基本情况登记表 AS "
                    + "SELECT a.gid,a.个人问卷完成PAD,a.身体测量完成PAD,a.血压和心率完成PAD,a.个人联系记录完成PAD,b.监测点代码,b.监测点名称,b.乡镇街道代码,b.乡镇街道名称,b.村居委会代码,b.村居委会名称,b.户主姓名,a.个人编码ID,a.个人编码,ifnull( a.HA1, '' ) AS HA1,ifnull( a.HA2, '' ) AS HA2,ifnull( a.HA3, '' ) AS HA3,ifnull( a.HA4, '' ) AS HA4,ifnull( a.HA5, '' ) AS HA5,ifnull( a.HA6, '' ) AS HA6,ifnull( a.HA7, '' ) AS HA7,ifnull( a.HA8, '' ) AS HA8,ifnull( a.HA9, '' ) AS HA9,ifnull( a.HA10, '' ) AS HA10,ifnull( a.是否为糖尿病, '' ) AS 是否为糖尿病,a.年龄,a.zt,"
                    +"\n"+
                    "\n"+
                    "ifnull(a.ztmsg,'') as ztmsg,"
                    +"\n"+
                    "ifnull(h.ztmsg,'') as stmsg,"
                    +"\n"+
                    "ifnull(f.ztmsg,'') as xymsg,"
                    +"\n"+
                    "ifnull(f1.ztmsg,'') as lxjlmsg,"
                    +"\n"+
                    "\n"+
                    "case when a.联系结果='是' or f1.IC4_A='1' or f1.IC4_B='1' or f1.IC4_C='1' then '是' else '否' end as 联系结果,"
                    +"\n"+
                    "\n"+
                    "a.是否采集尿样,ifnull( a.尿样条码, '' ) AS 尿样条码,a.家庭编码,HA2 AS 性别,HA2 AS A1,HA8 AS 是否为孕妇,HA1 AS 调查对象姓名,HA1 AS 姓名,HA3 AS 出生日期,"
                    +"\n"+
                    "CASE ifnull( f1.调查结束时间, '' ) WHEN '' THEN( CASE ifnull( f1.调查开始时间, '' ) WHEN '' THEN '无' ELSE '未完成' END ) ELSE '已完成' END AS lxjl完成,"
                    +"\n"+
                    "CASE ifnull( h.调查结束时间, '' ) WHEN '' THEN( CASE ifnull( h.调查开始时间, '' ) WHEN '' THEN '无' ELSE '未完成' END ) ELSE '已完成' END AS st完成,"
                    +"\n"+
                    "CASE ifnull( f.调查结束时间, '' ) WHEN '' THEN( CASE ifnull( f.调查开始时间, '' ) WHEN '' THEN '无' ELSE '未完成' END ) ELSE '已完成' END AS xy完成,"
                    +"\n"+
                    "CASE ifnull( c.调查结束时间, '' ) WHEN '' THEN( CASE ifnull( c.调查开始时间, '' ) WHEN '' THEN ifnull( e.当前进度, '无' ) ELSE '未完成' END ) ELSE '已完成' END AS 个人完成"
                    +"\n"+
                    "\n"+
                    ",ifnull((select count(sl) as sl from 是否上传 where  gr='lxjl' and 个人编码=a.个人编码 and sl<>'0'),'') as lxjl是否上传"
                    +"\n"+
                    ",ifnull((select count(sl) as sl from 是否上传 where  gr='gr' and 个人编码=a.个人编码 and sl<>'0'),'') as gr是否上传"
                    +"\n"+
                    ",ifnull((select count(sl) as sl from 是否上传 where  gr='st' and 个人编码=a.个人编码 and sl<>'0'),'') as st是否上传"
                    +"\n"+
                    ",ifnull((select count(sl) as sl from 是否上传 where  gr='xy' and 个人编码=a.个人编码 and sl<>'0'),'') as xy是否上传"
                    +"\n"+
                    "\n"+
                    "FROM 家庭问卷_家庭成员基本情况登记表 a" +
                    "\n"+
                    "LEFT JOIN 家庭户表 b ON b.家庭编码 = a.家庭编码"
                    +"\n"+
                    "LEFT JOIN 第八部分 c ON a.个人编码 = c.个人编码"
                    +"\n"+
                    "LEFT JOIN 首页 e ON a.个人编码 = e.个人编码"
                    +"\n"+
                    "LEFT JOIN 身体测量记录表 h ON a.个人编码 = h.个人编码"
                    +"\n"+
                    "LEFT JOIN 血压和心率测量记录表 f ON a.个人编码 = f.个人编码"
                    +"\n"+
                    "LEFT JOIN 个人联系记录 f1 ON a.个人编码 = f1.个人编码"
            );
        }
        catch (Exception ex) {

            // The method returns normally even when the view could not be created.
            ex.printStackTrace();
        }

    }

    /**
     * The target is external storage plus ProjectUtil.azlj. The raw resource is copied when either
     * the folder or the file is absent. mkdir creates only the last folder level. An existing file
     * is never overwritten, and getInstance runs whether or not a copy happened.
     */
    private void UnpackDB(){
        String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + ProjectUtil.azlj + "/";
        Resources rou = getResources();
        File dbwz = new File(dbPath);
        File dbw2z = new File(dbPath + "tnb18.db");
        if (!dbwz.exists() || !dbw2z.exists()) {
            if (!dbwz.exists())
                dbwz.mkdir();
            InputStream is = rou.openRawResource(R.raw.tnb18);
            try {
                FileOutputStream fos = new FileOutputStream(dbPath + "tnb18.db");
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop. With a 1024-byte buffer
                // it never returns 0 before that.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the partial file means the next launch sees it as missing and copies
                // again. Returning before getInstance leaves database null, so the caller skips UI
                // setup.
                dbw2z.delete();
                DialogUtils.showDialog(this, H.r(e.getMessage()), R.drawable.icon_tip);
                return;
            }
        }
        getInstance();

    }

    public void openMenu()
    {
        if (mSlidingRootNav != null)
        {
            mSlidingRootNav.openMenu();
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu()
    {
        if (mSlidingRootNav != null)
        {
            mSlidingRootNav.closeMenu();
        }
    }

    /**
     * 菜单是否已经打开
     */
    public boolean isMenuOpen()
    {
        if (mSlidingRootNav != null)
        {
            return mSlidingRootNav.isMenuOpened();
        }
        return false;
    }

    /**
     * 初始化左侧抽屉菜单布局
     */
    private void initSlidingMenu() {
        // Create the menu items
        mMenuTitles = ResUtils.getStringArray(R.array.menu_titles);
        // Both arrays are indexed by POS_ values in createItemFor, so their order must match the
        // constants.
        mMenuIcons = ResUtils.getDrawableArray(this, R.array.menu_icons);

        // Bind the SlidingMenu to this Activity
        mSlidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();
        // List order equals adapter position: 0–3 are the four items, 4 is a 48 spacer, and 5 is
        // logout, which makes the positions passed to onItemSelected equal to the POS_ constants.
        // Only the first row starts checked.
        mAdapter = new DrawerAdapter(Arrays.asList(
                createItemFor(POS_COMPONENTS).setChecked(true),
                createItemFor(POS_EXPANDS),
                createItemFor(POS_UTILITIES),
                createItemFor(POS_ABOUT),
                new SpaceItem(48),
                createItemFor(POS_LOGOUT)));
        // Row clicks come back through onItemSelected.
        mAdapter.setListener(this);

        // Set the Drawer Menu Adapter
        RecyclerView list = findViewById(R.id.list);
        //取消recyclerview的默认滚动行为
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        mAdapter.setSelected(POS_COMPONENTS);

        // Unlocked, so the menu can also be opened by dragging, not only through openMenu.
        mSlidingRootNav.setMenuLocked(false);
        mSlidingRootNav.getLayout().addDragStateListener(new DragStateListener() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragEnd(boolean isMenuOpened) {

            }
        });
        // Shows the stored "rgname" preference, or an empty string when none is saved.
        TextView tvName = mSlidingRootNav.getLayout().findViewById(R.id.tv_name);
        tvName.setText(SPUtils.getString(SPUtils.getDefaultSharedPreferences(), "rgname", ""));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted with the granted
        // ones and onPermissionsDenied with the denied ones.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Runs the same setup chain as checkPermission, including the early stop when database
        // stays null.
        initDataBase();
        if (database == null) {
            return;
        }
        initSlidingMenu();
        initViews();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denied permission closes the whole app, since the screen cannot be set up without
        // them.
        XUtil.exitApp();
    }

    /**
     * Rows 0–2 select the matching tab, which fires onTabSelected to switch the page and re-mark
     * the drawer. About opens a page but leaves the drawer open. Position 4 is the spacer and
     * falls to default.
     */
    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case POS_COMPONENTS:
            case POS_EXPANDS:
            case POS_UTILITIES:
                if (mTabLayout != null)
                {
                    TabLayout.Tab tab = mTabLayout.getTabAt(position);
                    if (tab != null)
                    {
                        tab.select();
                    }
                }
                //隐藏侧边栏
                mSlidingRootNav.closeMenu();
                break;
            case POS_ABOUT:
                openNewPage(AboutFragment.class);
                break;
            case POS_LOGOUT:
                // Logout exits the whole app only after the Yes button. No just dismisses the
                // dialog.
                DialogLoader.getInstance().showConfirmDialog(
                        this,
                        getString(R.string.lab_logout_confirm),
                        getString(R.string.lab_yes),
                        (dialog, which) -> {
                            dialog.dismiss();
                            XUtil.exitApp();
                        },
                        getString(R.string.lab_no),
                        (dialog, which) -> dialog.dismiss());
                break;
            default:
                break;
        }
    }

    /**
     * 创建滑动条目
     */
    private DrawerItem createItemFor(int position) {
        // Builds a drawer row from the icon and title at this position. Content-text colour is
        // used when the row is unselected and colorAccent when it is selected.
        return new SimpleItem(mMenuIcons[position], mMenuTitles[position])
                .withIconTint(ThemeUtils.resolveColor(this, R.attr.xui_config_color_content_text))
                .withTextTint(ThemeUtils.resolveColor(this, R.attr.xui_config_color_content_text))
                .withSelectedIconTint(ThemeUtils.resolveColor(this, R.attr.colorAccent))
                .withSelectedTextTint(ThemeUtils.resolveColor(this, R.attr.colorAccent));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open drawer. Otherwise a second press within 2000 ms exits, and a
        // single press shows a toast. Returning true consumes the back key in both cases, and any
        // other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMenuOpen())
            {
                closeMenu();
            } else {
                ClickUtils.exitBy2Click(2000, new ClickUtils.OnClick2ExitListener() {
                    @Override
                    public void onRetry() {
                        XToastUtils.toast("再按一次退出程序");
                    }

                    @Override
                    public void onExit() {
                        XUtil.exitApp();
                    }
                });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isSupportSlideBack() {
        return false;
    }
}
