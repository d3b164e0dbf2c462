/*
 * Holds the fields of an update-check response: result code and message, update status, version
 * number and name, change notes, download URL, package size and MD5 text. Each field has a plain
 * getter and setter, with no validation or default values.
 */
package com.app.yuanshi.data;

public class XUpdateData {

    /**
     * Code : 0
     * Msg : null
     * UpdateStatus : 1
     * VersionCode : 2
     * VersionName : 2.0
     * ModifyContent : 提升稳定性大幅提升\n提升稳定性
     * ApkSize : 20
     * ApkMd5 : string
     */
    //升级接口返回的状态代码
    private int Code;
    //升级接口返回的信息
    private String Msg;
    private int UpdateStatus;
    //从 1 开始递增
    private int VersionCode;
    //版本号
    private String VersionName;
    //更新内容
    private String ModifyContent;
    //	安装包下载地址
    private String DownloadUrl;
    //	安装包文件大小（单位字节）
    private int ApkSize;
    //安装包文件的 md5 值
    private String ApkMd5;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        // No "this." is needed because the parameter code and the field Code differ in case, and
        // Java treats them as distinct names. The same holds for every setter here.
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getUpdateStatus() {
        return UpdateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        UpdateStatus = updateStatus;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public void setModifyContent(String modifyContent) {
        ModifyContent = modifyContent;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    /**
     * Stored as an int, so a package size above 2147483647 bytes cannot be represented.
     */
    public int getApkSize() {
        return ApkSize;
    }

    public void setApkSize(int apkSize) {
        ApkSize = apkSize;
    }

    public String getApkMd5() {
        return ApkMd5;
    }

    public void setApkMd5(String apkMd5) {
        ApkMd5 = apkMd5;
    }
}
