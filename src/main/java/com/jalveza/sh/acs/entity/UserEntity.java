/*
 * User profile record with a login, nickname, sex, avatar path and a registration time stored as a
 * long; getUserFaces resolves the avatar path into a full URL.
 */
package com.jalveza.sh.acs.entity;

import android.text.TextUtils;

public class UserEntity {

    private int id;
    private long userRegistered;
    private String userLogin;
    private String userFaces;
    private String userSex;
    private String userNicename;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserRegistered() {
        return userRegistered;
    }

    public void setUserRegistered(long userRegistered) {
        this.userRegistered = userRegistered;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getUserFaces() {
        if(!TextUtils.isEmpty(userFaces)&&!userFaces.startsWith("http"))return "http://media.example"+userFaces;
        else return userFaces;
    }

    public void setUserFaces(String userFaces) {
        this.userFaces = userFaces;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserNicename() {
        return userNicename;
    }

    public void setUserNicename(String userNicename) {
        this.userNicename = userNicename;
    }
}
