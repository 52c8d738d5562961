/*
 * Marker extending Shape; PlaceholderShape, RegionShape and SpriteShape implement it.
 */
package blob.shapes;

public interface Renderable extends Shape {

}
