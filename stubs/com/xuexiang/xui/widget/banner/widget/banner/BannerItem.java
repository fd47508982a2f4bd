// Stand-in for the XUI library's banner item (not served here): holds the image address.
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {
    public String imgUrl;

    /**
     * Sets the image address.
     */
    public BannerItem setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}
