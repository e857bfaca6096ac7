// Stand-in for the Facebook photo picker (lt.valaitis.lib.facebook.graph): the album of a photo.
package lt.valaitis.lib.facebook.graph;

public class FbAlbum {
    private final String id;

    public FbAlbum(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
