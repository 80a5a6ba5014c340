/*
 * Serializable record for an archive entry holding text, a main photo, an image list, comments, a
 * designer picture, an attached PDF and banners. The getters for designFace, maxPhoto and pdfurl
 * resolve relative paths against the media host on every read, while the stored fields keep the
 * raw values the setters write. The other getters return their fields unchanged. TYPE_BANNER (100)
 * is the only type code this class names.
 */
package com.jalveza.sh.acs.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ArchivesEntity implements Serializable {

    private int id;
    private int type;
    private String title;
    private String textContent;
    public static final int TYPE_BANNER = 100;
    private String maxPhoto;
    private List<String> dataListImg;
    private String profiles;
    private List<CommentEntity> dataListComment;
    private long addTime;
    private String designFace;
    private String pdfurl;
    private String pdfname;
    private List<BannerEntity> bannerList;

    public String getDesignFace() {
        if (designFace.startsWith("http"))
            return designFace;
        else
            return "http://media.example" + designFace;
    }

    public void setDesignFace(String designFace) {
        this.designFace = designFace;
    }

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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Follows the same rule as getDesignFace, with no "!300" suffix as in ADEntity. maxPhoto must
     * be non-null before this is read.
     */
    public String getMaxPhoto() {
        if (maxPhoto.startsWith("http"))
            return maxPhoto;
        else
            return "http://media.example" + maxPhoto;
    }

    public void setMaxPhoto(String maxPhoto) {
        this.maxPhoto = maxPhoto;
    }

    public List<String> getDataListImg() {
        return dataListImg;
    }

    public void setDataListImg(List<String> dataListImg) {
        this.dataListImg = dataListImg;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public List<CommentEntity> getDataListComment() {
        return dataListComment;
    }

    public void setDataListComment(List<CommentEntity> dataListComment) {
        this.dataListComment = dataListComment;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }


    /**
     * A null or empty pdfurl is returned unchanged, so null stays null and callers can still test
     * for a missing PDF. Otherwise relative paths gain the host, as in getMaxPhoto.
     */
    public String getPdfurl() {
        if(!TextUtils.isEmpty(pdfurl)) {
            if(pdfurl.startsWith("http")) return pdfurl;
            else return "http://media.example"+pdfurl;
        }else return pdfurl;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public String getPdfname() {
        return pdfname;
    }

    public void setPdfname(String pdfname) {
        this.pdfname = pdfname;
    }

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
