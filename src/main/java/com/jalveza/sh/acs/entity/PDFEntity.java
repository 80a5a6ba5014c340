/*
 * Serializable record for a PDF document: name, description, cover image, file URL, page images, a
 * timestamp plus separate year, month and day fields, and several integer codes. The getters for
 * the cover image, file URL and page images turn relative paths into full URLs on each read. The
 * stored fields keep the raw server values that the setters write, so a value read through a
 * getter and passed back to a setter is stored in its resolved form.
 */
package com.jalveza.sh.acs.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PDFEntity implements Serializable{

    private int id;
    private String pdf_name;
    private String pdf_desc;
    private String pdf_first_img;
    private String pdf_url;
    /** Image paths separated by '|'. */
    private String pdf_all_img;
    private long pdf_time;
    private int pdf_time_year;
    private int pdf_time_month;
    private int pdf_time_day;
    private int pdf_number;
    private int top_type;
    private int pdf_img_type;
    private long addtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPdf_name() {
        return pdf_name;
    }

    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }

    public String getPdf_desc() {
        return pdf_desc;
    }

    public void setPdf_desc(String pdf_desc) {
        this.pdf_desc = pdf_desc;
    }

    public String getPdf_first_img() {
        if(!TextUtils.isEmpty(pdf_first_img)) {
            if(pdf_first_img.startsWith("http")) return pdf_first_img;
            else return "http://media.example"+pdf_first_img;
        }else return pdf_first_img;
    }

    public void setPdf_first_img(String pdf_first_img) {
        this.pdf_first_img = pdf_first_img;
    }

    /**
     * Uses the same rule as getPdf_first_img: a missing value stays missing, and a relative path
     * gains the host.
     */
    public String getPdf_url() {
        if(!TextUtils.isEmpty(pdf_url)) {
            if(pdf_url.startsWith("http")) return pdf_url;
            else return "http://media.example"+pdf_url;
        }else return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    /**
     * Returns a new list on each call, so edits to it never reach pdf_all_img. Null or empty gives
     * an empty list.
     */
    public List<String> getPdf_all_img() {
        List<String>list=new ArrayList<>();
        if(TextUtils.isEmpty(pdf_all_img)) return list;
        // split takes a regex, so the bar must be escaped; "/a.png|/b.png" yields two entries.
        // split drops trailing empty pieces, but it keeps an empty middle piece (from "||"), which
        // then becomes the bare host.
        for(String str:pdf_all_img.split("\\|")){
            // Each piece is resolved on its own, so absolute and relative paths may be mixed in
            // one string.
            if(!str.startsWith("http")) str="http://media.example"+str;
            list.add(str);
        }
        return list;
    }

    public void setPdf_all_img(String pdf_all_img) {
        this.pdf_all_img = pdf_all_img;
    }

    public long getPdf_time() {
        return pdf_time;
    }

    public void setPdf_time(long pdf_time) {
        this.pdf_time = pdf_time;
    }

    public int getPdf_time_year() {
        return pdf_time_year;
    }

    public void setPdf_time_year(int pdf_time_year) {
        this.pdf_time_year = pdf_time_year;
    }

    public int getPdf_time_month() {
        return pdf_time_month;
    }

    public void setPdf_time_month(int pdf_time_month) {
        this.pdf_time_month = pdf_time_month;
    }

    public int getPdf_time_day() {
        return pdf_time_day;
    }

    public void setPdf_time_day(int pdf_time_day) {
        this.pdf_time_day = pdf_time_day;
    }

    public int getPdf_number() {
        return pdf_number;
    }

    public void setPdf_number(int pdf_number) {
        this.pdf_number = pdf_number;
    }

    public int getTop_type() {
        return top_type;
    }

    public void setTop_type(int top_type) {
        this.top_type = top_type;
    }

    public int getPdf_img_type() {
        return pdf_img_type;
    }

    public void setPdf_img_type(int pdf_img_type) {
        this.pdf_img_type = pdf_img_type;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
