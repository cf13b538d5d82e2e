// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.model.PhotoInfo.
package cn.finalteam.galleryfinal.model;

/** A picked photo: its file path. */
public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
