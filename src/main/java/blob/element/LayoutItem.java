package blob.element;

import blob.geom.Rect;
import blob.geom.Vector2;

public interface LayoutItem extends Layoutable, Disposable
{
   Rect getBounds();
   void setPreferredSize(float x, float y);
   void setPreferredWidth(float x);
   void setPreferredHeight(float y);
   /**
    * Preferred size; a component of -1 means "take whatever is available".
    */
   Vector2 getBytes();

   /** Same as getBytes: the preferred (after layout, the measured) size. */
   default Vector2 getSize() { return getBytes(); }
   /** Same as getBytes (name the panels read a layout's preferred size by). */
   default Vector2 getPreferredSize() { return getBytes(); }

   boolean isVisible();
   void setVisible(boolean visible);
}
