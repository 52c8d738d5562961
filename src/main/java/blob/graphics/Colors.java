/*
 * Lookup from upper-case names to the shared Color2 constants, filled once when the class
 * initialises. Callers get the same mutable instance the constant holds, so changing a returned
 * color changes that constant everywhere it is used.
 */
package blob.graphics;

import com.badlogic.gdx.utils.ObjectMap;

public final class Colors {

   private static final ObjectMap<String, Color2> colorsByName = new ObjectMap<>();

   static {
      Colors.registerAll();
   }

   public static Color2 byName(String name) {

      // Returns null for a name that is not registered; keys are case-sensitive and BORDER has no
      // entry.
      return colorsByName.get(name);
   }

   /**
    * Clearing first means a second run leaves exactly these 35 entries and no stale ones.
    */
   private static void registerAll() {

      colorsByName.clear();
      colorsByName.put("CLEAR", Color2.CLEAR);
      colorsByName.put("CLEAR_WHITE", Color2.CLEAR_WHITE);
      colorsByName.put("BLACK", Color2.BLACK);
      colorsByName.put("WHITE", Color2.WHITE);
      colorsByName.put("LIGHT_GRAY", Color2.LIGHT_GRAY);
      colorsByName.put("GRAY", Color2.GRAY);
      colorsByName.put("DARK_GRAY", Color2.DARK_GRAY);
      colorsByName.put("BLUE", Color2.BLUE);
      colorsByName.put("NAVY", Color2.NAVY);
      colorsByName.put("ROYAL", Color2.ROYAL);
      colorsByName.put("SLATE", Color2.SLATE);
      colorsByName.put("SKY", Color2.SKY);
      colorsByName.put("CYAN", Color2.CYAN);
      colorsByName.put("TEAL", Color2.TEAL);
      colorsByName.put("GREEN", Color2.GREEN);
      colorsByName.put("CHARTREUSE", Color2.CHARTREUSE);
      colorsByName.put("LIME", Color2.LIME);
      colorsByName.put("FOREST", Color2.FOREST);
      colorsByName.put("OLIVE", Color2.OLIVE);
      colorsByName.put("YELLOW", Color2.YELLOW);
      colorsByName.put("GOLD", Color2.GOLD);
      colorsByName.put("GOLDENROD", Color2.GOLDENROD);
      colorsByName.put("ORANGE", Color2.ORANGE);
      colorsByName.put("BROWN", Color2.BROWN);
      colorsByName.put("TAN", Color2.TAN);
      colorsByName.put("FIREBRICK", Color2.FIREBRICK);
      colorsByName.put("RED", Color2.RED);
      colorsByName.put("SCARLET", Color2.SCARLET);
      colorsByName.put("CORAL", Color2.CORAL);
      colorsByName.put("SALMON", Color2.SALMON);
      colorsByName.put("PINK", Color2.PINK);
      colorsByName.put("MAGENTA", Color2.MAGENTA);
      colorsByName.put("PURPLE", Color2.PURPLE);
      colorsByName.put("VIOLET", Color2.VIOLET);
      colorsByName.put("MAROON", Color2.MAROON);
   }
}
