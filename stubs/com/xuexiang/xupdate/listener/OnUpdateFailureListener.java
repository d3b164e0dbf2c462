package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Stand-in for XUpdate's OnUpdateFailureListener: told of each failed check, download or install.
 */
public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
