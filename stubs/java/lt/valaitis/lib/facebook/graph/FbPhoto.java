// Stand-in for the Facebook photo picker (lt.valaitis.lib.facebook.graph): a picked photo.
package lt.valaitis.lib.facebook.graph;

import java.util.List;

public class FbPhoto {
    private final String id;
    private final FbAlbum album;
    private final List<FbImage> images;

    public FbPhoto(String id, FbAlbum album, List<FbImage> images) {
        this.id = id;
        this.album = album;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public FbAlbum getAlbum() {
        return album;
    }

    public List<FbImage> getImages() {
        return images;
    }
}
