/*
 * Plain data holder for an ad record whose fields are set and read one by one through setters and
 * getters; getImg_url is the only getter that changes the stored value on the way out, turning a
 * relative image path into a full URL.
 */
package com.jalveza.sh.acs.entity;

public class ADEntity {

    private int id;
    private String title;
    private String img_url;
    private String show_time;
    private String show_time_end;
    private int statu_type;
    private String column_str;
    private String column_strName;
    private int time_sc;
    private String addtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        if (img_url.startsWith("http"))
            return img_url;
        else return "http://media.example" + img_url+"!300";
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_time_end() {
        return show_time_end;
    }

    public void setShow_time_end(String show_time_end) {
        this.show_time_end = show_time_end;
    }

    public int getStatu_type() {
        return statu_type;
    }

    public void setStatu_type(int statu_type) {
        this.statu_type = statu_type;
    }

    public String getColumn_str() {
        return column_str;
    }

    public void setColumn_str(String column_str) {
        this.column_str = column_str;
    }

    public String getColumn_strName() {
        return column_strName;
    }

    public void setColumn_strName(String column_strName) {
        this.column_strName = column_strName;
    }

    public int getTime_sc() {
        return time_sc;
    }

    public void setTime_sc(int time_sc) {
        this.time_sc = time_sc;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
