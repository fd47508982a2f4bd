/*
 * Gson model for one entry of member.json's "lines" array: the text, its colour string and an int
 * size that is zero when absent.
 */
package com.bslyun.app.modes;

/**
 * A member page line of text.
 */
public class MemberDecorate3 {
    private String txt;
    private String color;
    private int size;

    public String getTxt() {
        return txt;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }
}
