package com.bslyun.app.modes;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The guide pages' images, one image element each in the config's guide_images.
 */
public class GuideImages {
    /**
     * Implicit: the image elements sit directly in guide_images, with no wrapping list element.
     */
    @XStreamImplicit(itemFieldName = "image")
    public List<String> images;
}
