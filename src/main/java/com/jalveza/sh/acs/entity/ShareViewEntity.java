package com.jalveza.sh.acs.entity;

/**
 * Answer to a like or collect request; message is shown to the user as it is.
 */
public class ShareViewEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
