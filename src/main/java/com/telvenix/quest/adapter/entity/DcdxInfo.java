/*
 * Serializable set of string fields describing one surveyed person and the states of their
 * questionnaire, upload and test. Because it is Serializable, it can be passed as the value in
 * BaseFragment.openNewPageForResult, which puts it into a Bundle. It holds data only, and its
 * setters store values without checking them.
 */
package com.telvenix.quest.adapter.entity;

import java.io.Serializable;

/**
 * 调查对象
 */
public class DcdxInfo implements Serializable {

    /**
     * Every string field except name starts as "", so readers can call string methods on it
     * without a null check until a setter stores null.
     */
    private String uid = ""; // 个人/家庭编码
    /**
     * Unlike the other fields it has no default, so a new instance reports null here until setName
     * is called.
     */
    private String name; // 姓名（问卷类型页按 null 判断该项是否可填）
    private String sex = ""; // 性别
    private String status = ""; // 问卷状态
    private String upStatus = ""; // 上传状态
    private String jcStatus = ""; // 检测状态
    private String cz = ""; // 在其他平板中已存在的提示
    private String tag = ""; // 附加信息（完成情况、尿样条码等）
    private String tag2 = ""; // 页面
    private String qr = ""; // 问卷页面或二维码内容

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public String getJcStatus() {
        return jcStatus;
    }

    public void setJcStatus(String jcStatus) {
        this.jcStatus = jcStatus;
    }

    public String getCz() {
        return cz;
    }

    public void setCz(String cz) {
        this.cz = cz;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
