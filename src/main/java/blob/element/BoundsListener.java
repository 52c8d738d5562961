/*
 * Callback that receives a rectangle as a position and a size.
 */
package blob.element;

public interface BoundsListener
{
   void onBoundsChanged(float x, float y, float width, float height);
}
