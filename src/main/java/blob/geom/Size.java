package blob.geom;

/**
 * A width and a height, such as the size a layout element asks for. It is also the vector
 * (x = width, y = height, as made) that the page reads a cell's sizes as.
 */
public class Size extends Vector2 {

    public float width, height;

    public Size (float width, float height) {

        super(width, height);
        this.width = width;
        this.height = height;

    }

}
