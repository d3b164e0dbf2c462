/*
 * A home-screen category: id, name, a picture name, and a local resource id for a built-in icon.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class CategoryHome implements Serializable {
    private int id;
    private String name;
    private String picturename;
    //本地图标，不来自服务端
    private int localResourceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicturename() {
        return picturename;
    }

    public void setPicturename(String picturename) {
        this.picturename = picturename;
    }

    /**
     * Defaults to 0 when unset; Android resource ids are never 0, so 0 can stand for no local
     * icon.
     */
    public int getLocalResourceId() {
        return localResourceId;
    }

    public void setLocalResourceId(int localResourceId) {
        this.localResourceId = localResourceId;
    }
}
