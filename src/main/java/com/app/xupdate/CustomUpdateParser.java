/*
 * Turns the update server's JSON into the XUpdate library's UpdateEntity, copying version, change
 * text, download link and size field by field.
 */
package com.app.xupdate;

import com.alibaba.fastjson.JSON;
import com.app.yuanshi.data.XUpdateData;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Reads the answer of app/getXUpdateVersionInfo (XUpdateData): an update when Code is 0 and
 * UpdateStatus is 1 or more.
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        // A null parse result gives the library no entity at all. Otherwise every field is copied
        // even when hasUpdate is false, e.g. Code 0 with UpdateStatus 0 reports no update.
        XUpdateData data = JSON.parseObject(json, XUpdateData.class);
        if (data == null) {
            return null;
        }
        return new UpdateEntity()
                .setHasUpdate(data.getCode() == 0 && data.getUpdateStatus() >= 1)
                .setVersionCode(data.getVersionCode())
                .setVersionName(data.getVersionName())
                .setUpdateContent(data.getModifyContent())
                .setDownloadUrl(data.getDownloadUrl())
                .setSize(data.getApkSize());
    }
}
