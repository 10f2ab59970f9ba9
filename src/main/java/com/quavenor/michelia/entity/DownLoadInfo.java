/*
 * Serializable record describing one file download: its source and local paths, an outcome flag, a
 * failure code and a description, plus suffix, size, update date and name kept as strings.
 * Instances are filled either all at once through the ten-argument constructor or field by field
 * through setters. Each getter returns the stored value unchanged.
 */
package com.quavenor.michelia.entity;

import java.io.Serializable;

public class DownLoadInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization accept stored instances after the class is
     * recompiled, as long as field changes stay compatible.
     */
    static final long serialVersionUID = 42L;
    /**
     * Boxed Long, so a missing table id is null rather than 0.
     */
    private Long tabId;
    private String NetUrl;
    private String LocalUrl;
    private boolean Success;
    private String Description;
    private String fileSuffix;
    private int FailCode;
    private String updDate;
    private String fileSize;
    private String name;

    /**
     * Argument order is tabId, netUrl, localUrl, success, description, fileSuffix, failCode,
     * updDate, fileSize, name. Several Strings sit in a row, so swapping two of them still
     * compiles.
     */
    public DownLoadInfo(Long tabId, String netUrl, String localUrl, boolean success, String description, String fileSuffix, int failCode, String updDate, String fileSize, String name) {
        this.tabId = tabId;
        NetUrl = netUrl;
        LocalUrl = localUrl;
        Success = success;
        Description = description;
        this.fileSuffix = fileSuffix;
        FailCode = failCode;
        this.updDate = updDate;
        this.fileSize = fileSize;
        this.name = name;
    }


    /**
     * Leaves every reference field null, Success false and FailCode 0.
     */
    public DownLoadInfo() {

    }

    public Long getTabId() {
        return tabId;
    }

    public void setTabId(Long tabId) {
        this.tabId = tabId;
    }

    public String getNetUrl() {
        return NetUrl;
    }

    public void setNetUrl(String netUrl) {
        NetUrl = netUrl;
    }

    public String getLocalUrl() {
        return LocalUrl;
    }

    public void setLocalUrl(String localUrl) {
        LocalUrl = localUrl;
    }

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public int getFailCode() {
        return FailCode;
    }

    public void setFailCode(int failCode) {
        FailCode = failCode;
    }

    public String getUpdDate() {
        return updDate;
    }

    public void setUpdDate(String updDate) {
        this.updDate = updDate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
