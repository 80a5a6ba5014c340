package com.jalveza.sh.acs.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product. Serializable because it is passed as the "ProductEntity" intent extra. An entry of
 * type 100 is not a product but the banner row at the top of the list, holding bannerList.
 */
public class ProductEntity implements Serializable {

    private int id;
    private int type;
    private String producttitle;
    private String productprofiles;
    private double productprice;
    private String sourceurl;
    private List<String> picList;
    private List<BannerEntity> bannerList;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public String getProductprofiles() {
        return productprofiles;
    }

    public double getProductprice() {
        return productprice;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    /**
     * Never null. Relative picture paths get the media host in front, as in the other entities.
     */
    public List<String> getPicList() {
        List<String> list = new ArrayList<>();
        if (picList != null) {
            for (String pic : picList) {
                if (!TextUtils.isEmpty(pic) && !pic.startsWith("http")) list.add("http://media.example" + pic);
                else list.add(pic);
            }
        }
        return list;
    }

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }
}
