package com.jalveza.sh.acs.entity;

/**
 * One entry of a filter list; checked marks the selected entry.
 */
public class FiltrateEntity {

    private String coachname;
    private String areaname;
    private String coachteaching;
    private boolean checked;

    public String getCoachname() {
        return coachname;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getCoachteaching() {
        return coachteaching;
    }

    public boolean isChecked() {
        return checked;
    }
}
