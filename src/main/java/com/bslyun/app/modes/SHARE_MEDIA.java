package com.bslyun.app.modes;

/**
 * The share and sign-in platforms; ShareManager matches them by name without regard to case.
 */
public enum SHARE_MEDIA {
    /**
     * LoginItem looks these up by name with valueOf, so renaming a constant breaks pages that send
     * the old name.
     */
    WEIXIN, WEIXIN_TIMELINE, QQ, QZONE, SINA, BROWSER, COPY
}
