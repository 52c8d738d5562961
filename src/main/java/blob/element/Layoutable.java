/*
 * Contract for anything a parent can place in a rectangle given by position and size.
 */
package blob.element;

public interface Layoutable
{
   void layout(float x, float y, float width, float height);

   /** Same as layout. */
   default void setBounds(float x, float y, float width, float height)
   {
      layout(x, y, width, height);
   }
}
