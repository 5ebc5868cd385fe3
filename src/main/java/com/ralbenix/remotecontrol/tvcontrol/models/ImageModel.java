package com.ralbenix.remotecontrol.tvcontrol.models;

import java.io.Serializable;

/**
 * One image file: its path (used as its URL) and its file name. Serializable so the whole list can
 * travel to ImageCastActivity in an Intent.
 */
public class ImageModel implements Serializable {

    public String imageName;
    public String imageURL;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
