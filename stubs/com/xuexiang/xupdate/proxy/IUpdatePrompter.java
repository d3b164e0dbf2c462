package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Stand-in for XUpdate's IUpdatePrompter: shows the user a newer version; updateProxy starts its
 * download.
 */
public interface IUpdatePrompter {
    void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy);
}
