/*
 * Holds one menu entry, filled field by field through setters and read back through six getters.
 * getIcon and getImage return the same field, iconNormal, so no getter here returns iconPress.
 * getLink returns functionFlag rather than url.
 */
package com.bslyun.app.uiconfig;

/**
 * One item of the bottom, left or top menus. getIcon and getImage give iconNormal, getLink the
 * functionFlag.
 */
public class LayoutItem {
    private int style;
    private int pageType;
    /**
     * Set from outside through setSelected; nothing in this class changes it on its own.
     */
    private boolean selected;
    private String name;
    private String iconNormal;
    private String iconPress;
    private String textNormalColor;
    private String textPressColor;
    private String url;
    private String title;
    private String btnFunction;
    private String bottomItemClickEvent;
    private String functionFlag;
    private String divider;
    private String rightIcon;
    /**
     * Kept as a string; nothing here parses it into a number.
     */
    private String textSize;
    private String textLocation;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads iconNormal, the same value as getImage, so setIconNormal changes what both return.
     */
    public String getIcon() {
        return iconNormal;
    }

    public String getImage() {
        return iconNormal;
    }

    /**
     * A caller that wants the entry's address should use getUrl; this returns the function flag.
     */
    public String getLink() {
        return functionFlag;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconNormal(String iconNormal) {
        this.iconNormal = iconNormal;
    }

    public void setIconPress(String iconPress) {
        this.iconPress = iconPress;
    }

    public void setTextNormalColor(String textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextPressColor(String textPressColor) {
        this.textPressColor = textPressColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBtnFunction(String btnFunction) {
        this.btnFunction = btnFunction;
    }

    public void setBottomItemClickEvent(String bottomItemClickEvent) {
        this.bottomItemClickEvent = bottomItemClickEvent;
    }

    /**
     * This is the value getLink later returns.
     */
    public void setFunctionFlag(String functionFlag) {
        this.functionFlag = functionFlag;
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public void setTextLocation(String textLocation) {
        this.textLocation = textLocation;
    }
}
