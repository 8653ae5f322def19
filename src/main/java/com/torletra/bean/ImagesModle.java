/*
 * Holds the picture URLs that DetailsActivity shows for a NewModle; the list starts empty rather
 * than null.
 */
package com.torletra.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a NewModle.
 */
public class ImagesModle extends BaseModle {

    private static final long serialVersionUID = 1L;

    private List<String> imgList = new ArrayList<String>();

    public List<String> getImgList() {
        return imgList;
    }
}
