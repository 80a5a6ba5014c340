package com.jalveza.sh.acs.entity;

/**
 * Like state of an item: total is the number of likes, isExists is 0 when the user has not liked
 * it.
 */
public class LikeEntity {

    private int total;
    private int isExists;

    public int getTotal() {
        return total;
    }

    public int getIsExists() {
        return isExists;
    }
}
