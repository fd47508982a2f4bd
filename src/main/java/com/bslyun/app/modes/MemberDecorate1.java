package com.bslyun.app.modes;

/**
 * A member page button: a sized image with an optional badge number, a title and an optional second title.
 */
public class MemberDecorate1 {
    private String img;
    private int width;
    private int height;
    /**
     * badge is text, and null for a button without one.
     */
    private String badge;
    private String txt;
    private String color;
    private int size;
    /**
     * txt1, color1 and size1 make the optional second title; size1 is 0 when left out.
     */
    private String txt1;
    private String color1;
    private int size1;

    public String getImg() {
        return img;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getBadge() {
        return badge;
    }

    public String getTxt() {
        return txt;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public String getTxt1() {
        return txt1;
    }

    public String getColor1() {
        return color1;
    }

    public int getSize1() {
        return size1;
    }
}
