/*
 * Describes one available plugin version, with setters that return this so calls can be chained.
 * It is Serializable so UpdateDialogFragment can carry it in fragment arguments. There, the title
 * uses versionName, the message uses intro, the download uses url and the saved file name uses
 * versionCode. forceType decides whether a cancel button is offered.
 */
package com.weldatra.sdk.host.update;

import java.io.Serializable;

/**
 * 插件版本信息
 */
public class MCAppVersion implements Serializable {
    private int versionCode;
    private String versionName;
    private String intro;
    private int updateType;//1：有更新
    /**
     * Any value other than 1 adds a cancel button, which loads the already installed plugin
     * instead of updating.
     */
    private int forceType;//1：强制更新
    private boolean silent;//静默下载
    private String url;
    private long checkIntervalSeconds;
    private String officialUrl;

    public MCAppVersion setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public MCAppVersion setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public MCAppVersion setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public MCAppVersion setUpdateType(int updateType) {
        this.updateType = updateType;
        return this;
    }

    public int getUpdateType() {
        return updateType;
    }

    public MCAppVersion setForceType(int forceType) {
        this.forceType = forceType;
        return this;
    }

    public int getForceType() {
        return forceType;
    }

    public MCAppVersion setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public boolean isSilent() {
        return silent;
    }

    public MCAppVersion setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public MCAppVersion setCheckIntervalSeconds(long checkIntervalSeconds) {
        this.checkIntervalSeconds = checkIntervalSeconds;
        return this;
    }

    public MCAppVersion setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
        return this;
    }

    /**
     * Leaves out intro, checkIntervalSeconds and officialUrl.
     */
    @Override
    public String toString() {
        return "MCAppVersion{versionCode=" + versionCode + ", versionName=" + versionName + ", updateType=" + updateType
                + ", forceType=" + forceType + ", silent=" + silent + ", url=" + url + "}";
    }
}
