// Stand-in for the Facebook photo picker (lt.valaitis.lib.facebook.graph): one size of a photo.
package lt.valaitis.lib.facebook.graph;

public class FbImage {
    private final String source;

    public FbImage(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
