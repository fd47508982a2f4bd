/*
 * Gson model for one section of home.json, read back only through getters. Gson fills the fields
 * by name, so renaming a field changes the JSON key it reads. A key missing from the JSON leaves a
 * string or the list null and an int zero.
 */
package com.bslyun.app.modes;

import java.util.List;

/**
 * One home page section; type picks its layout in HomeAdapter, list holds its items.
 */
public class MainData {
    private String type;
    /**
     * Raw ints from the JSON; no unit or range is applied here.
     */
    private int height;
    private int num;
    private String title;
    private String titlecolor;
    private int titlesize;
    private String subtitle;
    private String subtitlecolor;
    private int subtitlesize;
    private String imgleft;
    private String imgright;
    /**
     * Null when the section has no "list" key, not an empty list.
     */
    private List<MainItem> list;

    public String getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }

    public int getNum() {
        return num;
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

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitlecolor() {
        return subtitlecolor;
    }

    public int getSubtitlesize() {
        return subtitlesize;
    }

    public String getImgleft() {
        return imgleft;
    }

    public String getImgright() {
        return imgright;
    }

    public List<MainItem> getList() {
        return list;
    }
}
