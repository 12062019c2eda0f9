package com.velnorix.Features.addpet.model;

import java.io.File;
import java.io.Serializable;

/**
 * One picked pet image. Only the file and the profile flag decide how it is uploaded. It travels in a Bundle
 * (Serializable) from the pet information step to the insurance step, its picture as bytes.
 */
public class ImageModel implements Serializable {

    String image_pos="";
    /**
     * When true, the upload sends this image as pet_image instead of a numbered slot.
     */
    boolean isprofile=false;
    byte[] image_bitmap=null;
    /**
     * A null file means the image is left out of the upload.
     */
    File image_file=null;

    public File getImage_file() {
        return image_file;
    }

    public void setImage_file(File image_file) {
        this.image_file = image_file;
    }

    public String getImage_pos() {
        return image_pos;
    }

    public void setImage_pos(String image_pos) {
        this.image_pos = image_pos;
    }

    public boolean isIsprofile() {
        return isprofile;
    }

    public void setIsprofile(boolean isprofile) {
        this.isprofile = isprofile;
    }

    public byte[] getImage_bitmap() {
        return image_bitmap;
    }

    public void setImage_bitmap(byte[] image_bitmap) {
        this.image_bitmap = image_bitmap;
    }
}
