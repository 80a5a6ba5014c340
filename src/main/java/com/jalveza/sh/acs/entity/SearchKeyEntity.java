package com.jalveza.sh.acs.entity;

/**
 * A suggested search keyword.
 */
public class SearchKeyEntity {

    private int id;
    private String content;

    public String getContent() {
        return content;
    }
}
