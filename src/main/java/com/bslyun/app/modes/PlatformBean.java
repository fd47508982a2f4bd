/*
 * Pairs a share platform with its shown name and an int icon value. All three fields are final and
 * set only by the constructor, so a bean never changes after creation.
 */
package com.bslyun.app.modes;

/**
 * One button of the share panel.
 */
public class PlatformBean {
    private final SHARE_MEDIA platform;
    private final String platformName;
    private final int platformIcon;

    public PlatformBean(SHARE_MEDIA platform, String platformName, int platformIcon) {
        this.platform = platform;
        this.platformName = platformName;
        this.platformIcon = platformIcon;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getPlatformIcon() {
        return platformIcon;
    }
}
