/** Stand-in for XPage's PageInfo (com.xuexiang.xpage.model): a registered page (name, fragment class) with its extra (icon). */
package com.xuexiang.xpage.model;

import com.xuexiang.xpage.enums.CoreAnim;

public class PageInfo {
    private String name;
    private String classPath;
    private int extra;

    public PageInfo() {
    }

    /** params（页面默认参数）与 anim 未使用：转场与参数由打开页面的一方决定 */
    public PageInfo(String name, String classPath, String params, CoreAnim anim, int extra) {
        this.name = name;
        this.classPath = classPath;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassPath() {
        return classPath;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
