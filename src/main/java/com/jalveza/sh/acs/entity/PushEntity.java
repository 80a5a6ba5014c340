/*
 * Serializable push message record with an id, a type, an image path, a column string and a
 * time_sc integer; getImg_url resolves the image path.
 */
package com.jalveza.sh.acs.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class PushEntity implements Serializable {

    private int id;
    private int type;
    private String img_url;
    private String column_str;
    private int time_sc;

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

    public String getImg_url() {
        if(!TextUtils.isEmpty(img_url)) {
            if(img_url.startsWith("http")) return img_url;
            else return "http://media.example"+img_url;
        }else return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getColumn_str() {
        return column_str;
    }

    public void setColumn_str(String column_str) {
        this.column_str = column_str;
    }

    public int getTime_sc() {
        return time_sc;
    }

    public void setTime_sc(int time_sc) {
        this.time_sc = time_sc;
    }
}
