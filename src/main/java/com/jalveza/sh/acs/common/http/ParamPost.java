/*
 * Gathers request parameters in two forms at once: a TreeMap that Gson turns into a JSON body, and
 * a form builder that gets each value through String.valueOf. put returns this so calls can be
 * chained.
 */
package com.jalveza.sh.acs.common.http;

import com.google.gson.Gson;

import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description: POST请求参数
 */
public class ParamPost {

    private TreeMap<String, Object> params;
    FormBody.Builder builder = new FormBody.Builder();

    public ParamPost() {
        this.params = new TreeMap<>();
    }

    public static ParamPost build() {
        return new ParamPost();
    }

    public ParamPost put(String k, Object v) {
        this.params.put(k, v);
        // For a repeated key, the map keeps only the last value, but the form builder keeps both
        // entries.
        builder.add(k, String.valueOf(v));
        return this;
    }

    public TreeMap<String, Object> getParams() {
        return this.params;
    }

    /**
     * 公共post参数
     */
    public RequestBody getPostParams() {
        // TreeMap keeps keys sorted, so JSON fields come out in key order, not insertion order.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }

}
