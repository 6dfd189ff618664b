/*
 * Holds the images listed in the XML config answer, set as the parser reads them.
 */
package model;

import com.pelsatro.goddess.live.bean.Image;

import java.util.List;

/**
 * The XML "config" answer: the images listed in its info element.
 */
public class ConfigResult {
    private List<Image> images;

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
