/*
 * Holds one page-style entry, filled through setters, with getters only for title and fullScreen.
 * Most flags, such as navHide, tabHide and isRefresh, are stored as strings and are not parsed
 * here. fullScreen alone is a boolean, and it stays false until it is set.
 */
package com.bslyun.app.uiconfig;

/**
 * The page style of one part_config configItem.
 */
public class PartItem {
    private String navBg;
    /**
     * A string flag, not a boolean; whoever reads it decides which text means hidden.
     */
    private String navHide;
    private String tabBg;
    private String tabHide;
    private String title;
    private String titleColor;
    private String isRefresh;
    private String leftFunction;
    private String leftImg;
    private String rightFunction;
    private String rightImg;
    private String pattern;
    private String statusBarColor;
    private String screenOrientation;
    private String navBarDividingLine;
    /**
     * Defaults to false, so an entry whose setter is never called is not full screen.
     */
    private boolean fullScreen;

    public String getTitle() {
        return title;
    }

    /**
     * Uses a get prefix instead of is, so bean tools that look for isFullScreen will not find it.
     */
    public boolean getFullScreen() {
        return fullScreen;
    }

    public void setNavBg(String navBg) {
        this.navBg = navBg;
    }

    public void setNavHide(String navHide) {
        this.navHide = navHide;
    }

    public void setTabBg(String tabBg) {
        this.tabBg = tabBg;
    }

    public void setTabHide(String tabHide) {
        this.tabHide = tabHide;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setIsRefresh(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setLeftFunction(String leftFunction) {
        this.leftFunction = leftFunction;
    }

    public void setLeftImg(String leftImg) {
        this.leftImg = leftImg;
    }

    public void setRightFunction(String rightFunction) {
        this.rightFunction = rightFunction;
    }

    public void setRightImg(String rightImg) {
        this.rightImg = rightImg;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setNavBarDividingLine(String navBarDividingLine) {
        this.navBarDividingLine = navBarDividingLine;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
