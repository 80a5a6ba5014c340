/*
 * Generic wrapper pairing a data payload with a message and a total count.
 */
package com.jalveza.sh.acs.entity.base;

public class TotalEntity<T> {
    public String message;
    public int total;
    public T data;
}
