/*
 * Mutable holder for three text values of one gallery entry, filled by the constructor and read or
 * replaced through getters and setters.
 */
package com.student.mybkschool.ModelClass;

public class GalleryModel {

    private String GalleryId;
    private String Detail;
    private String GalleryImagePath;

    /**
     * All three parameters are String and assigned by position, so the argument order must match
     * id, detail, image path.
     */
    public GalleryModel(String galleryId, String detail, String galleryImagePath) {
        GalleryId = galleryId;
        Detail = detail;
        GalleryImagePath = galleryImagePath;
    }

    public String getGalleryId() {
        return GalleryId;
    }

    public void setGalleryId(String galleryId) {
        GalleryId = galleryId;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getGalleryImagePath() {
        return GalleryImagePath;
    }

    public void setGalleryImagePath(String galleryImagePath) {
        GalleryImagePath = galleryImagePath;
    }

}
