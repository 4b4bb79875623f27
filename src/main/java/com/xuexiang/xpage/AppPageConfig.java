/*
 * Builds a fixed, in-memory registry of page descriptors once and hands the same lists to every
 * caller. The private constructor fills four ArrayLists with PageInfo entries, each made from a
 * name, a fully qualified fragment class name string, a parameter string, a CoreAnim transition
 * and an int that is either an R resource id or -1. mPages is the master list: every entry placed
 * in mExpands, mUtils or mComponents is also added to mPages with identical arguments, so a search
 * over mPages alone reaches every page. getInstance creates the object lazily, and the four
 * getters expose its lists.
 */
package com.xuexiang.xpage;

import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.telvenix.quest.R;

import java.util.ArrayList;
import java.util.List;

public class AppPageConfig {

    /**
     * Stays null until the first getInstance call, after which it holds the one instance whose
     * lists all the getters share.
     */
    private static AppPageConfig sInstance;

    /**
     * Every registered page, including a second copy of each entry in the three subset lists
     * below; ArrayList keeps the order in which the constructor adds them.
     */
    private List<PageInfo> mPages = new ArrayList<>();
    /**
     * The subset lists are filled only by the constructor: mComponents gets one entry, mExpands
     * two and mUtils nine, each mirrored in mPages.
     */
    private List<PageInfo> mComponents = new ArrayList<>();
    private List<PageInfo> mExpands = new ArrayList<>();
    private List<PageInfo> mUtils = new ArrayList<>();

    /**
     * 配置页面
     */
    private AppPageConfig() {
        // Entries with no icon pass -1 as the last argument, where the grouped entries pass an
        // R.mipmap or R.drawable id.
        mPages.add(new PageInfo("LoginFragment", "com.telvenix.quest.fragment.LoginFragment", "{\"\":\"\"}",
                CoreAnim.none, -1));
        mPages.add(new PageInfo("Login1Fragment", "com.telvenix.quest.fragment.Login1Fragment", "{\"\":\"\"}",
                CoreAnim.none, -1));
        
         // Grouped entries are added twice, once to their subset list and once to mPages, with the
         // same arguments; editing one copy without the other leaves the two lists describing the
         // same class differently.
         mExpands.add(new PageInfo(
                 "储血盒管理",
                 "com.telvenix.quest.fragment.expands.EMenu3Fragment",
                 "{\"\":\"\"}",
                 CoreAnim.slide,
                 R.mipmap.icon_menu_box));
        mPages.add(new PageInfo(
                "储血盒管理",
                "com.telvenix.quest.fragment.expands.EMenu3Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_box));

        mPages.add(new PageInfo("CameraKit", "com.telvenix.quest.fragment.expands.camera.CameraKitFragment", "{\"\":\"\"}",
                CoreAnim.slide, -1));

        mPages.add(new PageInfo("二维码生成器", "com.telvenix.quest.fragment.expands.qrcode.QRCodeProduceFragment", "{\"\":\"\"}",
                CoreAnim.slide, -1));
        mPages.add(new PageInfo("自定义二维码扫描", "com.telvenix.quest.fragment.expands.qrcode.CustomCaptureFragment", "{\"\":\"\"}",
                CoreAnim.none, -1));

        // Second and last mExpands entry, so getExpands returns it after the 储血盒管理 entry added
        // above.
        mExpands.add(new PageInfo(
                "生物样本采集确认",
                "com.telvenix.quest.fragment.expands.EMenu1Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_ys));
        mPages.add(new PageInfo(
                "生物样本采集确认",
                "com.telvenix.quest.fragment.expands.EMenu1Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_ys));

        mPages.add(new PageInfo("生物样本", "com.telvenix.quest.fragment.ExpandsFragment", "{\"\":\"\"}",
                CoreAnim.none, -1));

        mPages.add(new PageInfo("河南省成人慢性病及其危险因素监测", "com.telvenix.quest.fragment.ComponentsFragment", "{\"\":\"\"}",
                CoreAnim.none, -1));

        // Most pages in this block use CoreAnim.present, 问卷类型 uses fade, and the list and login
        // pages use none; the transition travels with each PageInfo.
        mPages.add(new PageInfo("个人问卷", "com.telvenix.quest.fragment.homes.HomeDcdx2Fragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("统计", "com.telvenix.quest.fragment.homes.HomeDcdx5Fragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("血压测量", "com.telvenix.quest.fragment.homes.HomeDcdx4Fragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("身体测量", "com.telvenix.quest.fragment.homes.HomeDcdx3Fragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("问卷类型", "com.telvenix.quest.fragment.homes.DcdxTypeFragment", "{\"\":\"\"}",
                CoreAnim.fade, -1));

        mPages.add(new PageInfo("膳食问卷类型", "com.telvenix.quest.fragment.homes.HomeTypeSSFragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("家庭问卷", "com.telvenix.quest.fragment.homes.HomeDcdx1Fragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("膳食问卷", "com.telvenix.quest.fragment.homes.HomeDcdxSSFragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("个人联系记录", "com.telvenix.quest.fragment.homes.HomeDcdx0Fragment", "{\"\":\"\"}",
                CoreAnim.present, -1));

        mPages.add(new PageInfo("调查对象", "com.telvenix.quest.fragment.DcdxListFragment", "{\"\":\"\"}",
                CoreAnim.none, -1));

         // mUtils keeps the order of these add calls, from 下载数据 first to 注册 last; reordering the
         // paired calls reorders what getUtils returns.
         mUtils.add(new PageInfo(
                 "下载数据",
                 "com.telvenix.quest.fragment.utils.UMenu1Fragment",
                 "{\"\":\"\"}",
                 CoreAnim.slide,
                 R.mipmap.icon_menu_xz));
        mPages.add(new PageInfo(
                "下载数据",
                "com.telvenix.quest.fragment.utils.UMenu1Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_xz));

         mUtils.add(new PageInfo(
                "升级到正式版",
                "com.telvenix.quest.fragment.utils.UMenu7Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_bb));
        mPages.add(new PageInfo(
                "升级到正式版",
                "com.telvenix.quest.fragment.utils.UMenu7Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_bb));

        mUtils.add(new PageInfo(
                "检查更新",
                "com.telvenix.quest.fragment.utils.UMenu7_1Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_gx));
        mPages.add(new PageInfo(
                "检查更新",
                "com.telvenix.quest.fragment.utils.UMenu7_1Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_gx));

      mUtils.add(new PageInfo(
                "修改编号",
                "com.telvenix.quest.fragment.utils.UMenu5Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_xg));
        mPages.add(new PageInfo(
                "修改编号",
                "com.telvenix.quest.fragment.utils.UMenu5Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_xg));

         mUtils.add(new PageInfo(
                 "上传数据",
                 "com.telvenix.quest.fragment.utils.UMenu2Fragment",
                 "{\"\":\"\"}",
                 CoreAnim.slide,
                 R.mipmap.icon_menu_up));
        mPages.add(new PageInfo(
                "上传数据",
                "com.telvenix.quest.fragment.utils.UMenu2Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_up));

      mUtils.add(new PageInfo(
                "删除问卷",
                "com.telvenix.quest.fragment.utils.UMenu6_0Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_sc));
        mPages.add(new PageInfo(
                "删除问卷",
                "com.telvenix.quest.fragment.utils.UMenu6_0Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_sc));

       mUtils.add(new PageInfo(
                "上传文件",
                "com.telvenix.quest.fragment.utils.UMenu3Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_wj));
        mPages.add(new PageInfo(
                "上传文件",
                "com.telvenix.quest.fragment.utils.UMenu3Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_wj));

         mUtils.add(new PageInfo(
                 "重复上传",
                 "com.telvenix.quest.fragment.utils.UMenu4Fragment",
                 "{\"\":\"\"}",
                 CoreAnim.slide,
                 R.mipmap.icon_menu_upr));
        mPages.add(new PageInfo(
                "重复上传",
                "com.telvenix.quest.fragment.utils.UMenu4Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_upr));

        
        mUtils.add(new PageInfo(
                "注册",
                "com.telvenix.quest.fragment.utils.UMenu8Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_zc));
        mPages.add(new PageInfo(
                "注册",
                "com.telvenix.quest.fragment.utils.UMenu8Fragment",
                "{\"\":\"\"}",
                CoreAnim.slide,
                R.mipmap.icon_menu_zc));

        // The only mComponents entry, and the only page whose icon id comes from R.drawable
        // instead of R.mipmap.
        mComponents.add(new PageInfo("导航栏", "com.telvenix.quest.fragment.components.TitleBarFragment", "{\"\":\"\"}",
                CoreAnim.slide, R.drawable.ic_widget_titlebar));
        mPages.add(new PageInfo("导航栏", "com.telvenix.quest.fragment.components.TitleBarFragment", "{\"\":\"\"}",
                CoreAnim.slide, R.drawable.ic_widget_titlebar));

        mPages.add(new PageInfo("文件列表", "com.telvenix.quest.fragment.FileListFragment", "{\"\":\"\"}",
                CoreAnim.present, -1));
        mPages.add(new PageInfo("菜单", "com.telvenix.quest.fragment.UtilitiesFragment", "{\"\":\"\"}",
                CoreAnim.none, -1));

        mPages.add(new PageInfo("关于", "com.telvenix.quest.fragment.AboutFragment", "{\"\":\"\"}",
                CoreAnim.fade, -1));
        mPages.add(new PageInfo("Login3Fragment", "com.telvenix.quest.fragment.Login3Fragment", "{\"\":\"\"}",
                CoreAnim.none, -1));
        mPages.add(new PageInfo("设置", "com.telvenix.quest.fragment.SettingFragment", "{\"\":\"\"}",
                CoreAnim.slide, -1));

        mPages.add(new PageInfo("Login2Fragment", "com.telvenix.quest.fragment.Login2Fragment", "{\"\":\"\"}",
                CoreAnim.none, -1));
        // The only entry whose parameter string names a non-empty key; every other entry passes
        // the same literal.
        mPages.add(new PageInfo("XPageWebViewFragment", "com.telvenix.quest.base.webview.XPageWebViewFragment",
                "{\"com.xuexiang.xuidemo.base.webview.key_url\":\"\"}", CoreAnim.slide, -1));
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test, run while
     * holding the class lock, stops two threads that both saw null from each building its own
     * registry.
     */
    public static AppPageConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppPageConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppPageConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the field itself, not a copy, so any addition or removal by a caller changes what
     * every later caller of the singleton sees.
     */
    public List<PageInfo> getPages() {
        return mPages;
    }

    /**
     * Returns the live list as getPages does; it holds only the TitleBarFragment entry.
     */
    public List<PageInfo> getComponents() {
        return mComponents;
    }

    /**
     * Returns the live two-entry list of pages built from the expands package.
     */
    public List<PageInfo> getExpands() {
        return mExpands;
    }

    /**
     * Returns the live nine-entry list of pages built from the utils package, in the order the
     * constructor added them.
     */
    public List<PageInfo> getUtils() {
        return mUtils;
    }
}
