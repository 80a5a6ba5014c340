package com.jalveza.sh.acs.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One comment on an archive. Serializable because ArchivesEntity, which is passed as an intent
 * extra, holds a list of these.
 */
public class CommentEntity implements Serializable {

    private int id;
    private int userId;
    private String userName;
    private String userFaces;
    private String content;
    private long addTime;

    /**
     * A relative path gets the media host in front; a null or empty value is returned unchanged.
     */
    public String getUserFaces() {
        if (!TextUtils.isEmpty(userFaces) && !userFaces.startsWith("http")) return "http://media.example" + userFaces;
        else return userFaces;
    }

    public String getContent() {
        return content;
    }
}
