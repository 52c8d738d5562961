package blob.element;

/**
 * Places an element at a position and size in parent coordinates.
 */
public interface Layoutable
{
   void layout(float x, float y, float width, float height);

   /** Same as layout. */
   default void setBounds(float x, float y, float width, float height)
   {
      layout(x, y, width, height);
   }

   /** Same as layout (the name some pages place a built layout by). */
   default void place(float x, float y, float width, float height)
   {
      layout(x, y, width, height);
   }

   /** Same as layout. */
   default void apply(float x, float y, float width, float height)
   {
      layout(x, y, width, height);
   }
}
