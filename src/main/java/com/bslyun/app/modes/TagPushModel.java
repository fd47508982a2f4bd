package com.bslyun.app.modes;

import java.util.List;

/**
 * The push tags a page sets, with its callback.
 */
public class TagPushModel {
    /**
     * tag is null when the page sends none.
     */
    private List<String> tag;
    private String callbackMethod;

    public List<String> getTag() {
        return tag;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }
}
