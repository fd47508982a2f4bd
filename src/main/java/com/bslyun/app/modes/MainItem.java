/*
 * Gson model for one item of a home section, filled by field name. Unlike MainData, width and
 * height are strings here. A missing key leaves a string or titles null and titlesize zero.
 */
package com.bslyun.app.modes;

import java.util.List;

/**
 * One item of a home page section; url is the address a tap opens.
 */
public class MainItem {
    private String url;
    private String imgurl;
    private String title;
    private String titlecolor;
    private int titlesize;
    private String width;
    private String height;
    private List<NativeItemInfo> titles;

    /**
     * This address is what onItemClick in MainActivity hands to openPage.
     */
    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlecolor() {
        return titlecolor;
    }

    public int getTitlesize() {
        return titlesize;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public List<NativeItemInfo> getTitles() {
        return titles;
    }
}
