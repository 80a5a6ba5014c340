/*
 * Serializable banner item holding a type, a primary key, a position, a link url and a photo path;
 * getPhotoAddress is the only getter that rewrites its value.
 */
package com.jalveza.sh.acs.entity;

import java.io.Serializable;

public class BannerEntity implements Serializable {

    private int id;
    private int type;
    private int primarykey;
    private int presentposition;
    private String url;
    private String photoAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(int primarykey) {
        this.primarykey = primarykey;
    }

    public int getPresentposition() {
        return presentposition;
    }

    public void setPresentposition(int presentposition) {
        this.presentposition = presentposition;
    }

    public String getPhotoAddress() {
        if (photoAddress.startsWith("http"))
            return photoAddress;
        else return "http://media.example" + photoAddress;
    }

    public void setPhotoAddress(String photoAddress) {
        this.photoAddress = photoAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
