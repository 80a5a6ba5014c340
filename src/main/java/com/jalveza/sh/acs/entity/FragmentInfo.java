package com.jalveza.sh.acs.entity;

/**
 * A tab's title and the fragment class it shows. The class needs a public no-argument
 * constructor, because the adapter creates it with newInstance.
 */
public class FragmentInfo {

    private String title;
    private Class<?> fragment;

    public FragmentInfo(String title, Class<?> fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
