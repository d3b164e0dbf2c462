package com.xuexiang.xupdate.entity;

/**
 * Stand-in for XUpdate's UpdateError: why a check, download or install failed.
 * CHECK_NO_NEW_VERSION (2004) is the answer when the server has no newer version.
 */
public class UpdateError extends Throwable {

    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_WIFI = 2001;
    /**
     * In this stub CHECK_PARSE is 2002, while XUpdate numbers a parse failure 2006 and uses 2002
     * for having no network, so numeric codes differ from the library's.
     */
    public static final int CHECK_PARSE = 2002;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int DOWNLOAD_FAILED = 4000;
    public static final int INSTALL_FAILED = 5000;

    private final int code;

    public UpdateError(int code) {
        this(code, null);
    }

    public UpdateError(int code, String detail) {
        super(messageOf(code) + (detail == null ? "" : "：" + detail));
        this.code = code;
    }

    private static String messageOf(int code) {
        switch (code) {
            case CHECK_NET_REQUEST:
                return "查询更新失败";
            case CHECK_NO_WIFI:
                return "非WiFi网络，不检查更新";
            case CHECK_PARSE:
                return "更新信息解析失败";
            case CHECK_NO_NEW_VERSION:
                return "已是最新版本";
            case DOWNLOAD_FAILED:
                return "安装包下载失败";
            default:
                return "安装失败";
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "[" + code + "]" + getMessage();
    }
}
