package com.torletra.bean;

/**
 * A news item; passed to DetailsActivity as the "newModle" extra.
 */
public class NewModle extends BaseModle {

    private static final long serialVersionUID = 1L;

    private ImagesModle imagesModle;

    public ImagesModle getImagesModle() {
        return imagesModle;
    }
}
