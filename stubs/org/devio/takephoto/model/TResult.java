/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves:
 * the images one pick returned.
 */
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first image, or null. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
