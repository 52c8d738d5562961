package blob.geom;

/**
 * A width and a height, such as the size a layout element asks for.
 */
public class Size {

    public float width, height;

    public Size (float width, float height) {

        this.width = width;
        this.height = height;

    }

}
