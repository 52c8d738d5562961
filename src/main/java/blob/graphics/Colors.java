package blob.graphics;

import com.badlogic.gdx.utils.v;

/**
 * Looks up the Color2 constants by name. The names match the Color2 field names exactly.
 */
public final class Colors {

   private static final v<String, Color2> colorsByName = new v<>();

   static {
      // Runs when the class loads and refers to the Color2 constants, so they are already
      // initialised when registered here.
      Colors.registerAll();
   }

   public static Color2 byName(String name) {

      return colorsByName.c(name);
   }

   private static void registerAll() {

      colorsByName.a();
      colorsByName.a("CLEAR", Color2.CLEAR);
      colorsByName.a("CLEAR_WHITE", Color2.CLEAR_WHITE);
      colorsByName.a("BLACK", Color2.BLACK);
      colorsByName.a("WHITE", Color2.WHITE);
      colorsByName.a("LIGHT_GRAY", Color2.LIGHT_GRAY);
      colorsByName.a("GRAY", Color2.GRAY);
      colorsByName.a("DARK_GRAY", Color2.DARK_GRAY);
      colorsByName.a("BLUE", Color2.BLUE);
      colorsByName.a("NAVY", Color2.NAVY);
      colorsByName.a("ROYAL", Color2.ROYAL);
      colorsByName.a("SLATE", Color2.SLATE);
      colorsByName.a("SKY", Color2.SKY);
      colorsByName.a("CYAN", Color2.CYAN);
      colorsByName.a("TEAL", Color2.TEAL);
      colorsByName.a("GREEN", Color2.GREEN);
      colorsByName.a("CHARTREUSE", Color2.CHARTREUSE);
      colorsByName.a("LIME", Color2.LIME);
      colorsByName.a("FOREST", Color2.FOREST);
      colorsByName.a("OLIVE", Color2.OLIVE);
      colorsByName.a("YELLOW", Color2.YELLOW);
      colorsByName.a("GOLD", Color2.GOLD);
      colorsByName.a("GOLDENROD", Color2.GOLDENROD);
      colorsByName.a("ORANGE", Color2.ORANGE);
      colorsByName.a("BROWN", Color2.BROWN);
      colorsByName.a("TAN", Color2.TAN);
      colorsByName.a("FIREBRICK", Color2.FIREBRICK);
      colorsByName.a("RED", Color2.RED);
      colorsByName.a("SCARLET", Color2.SCARLET);
      colorsByName.a("CORAL", Color2.CORAL);
      colorsByName.a("SALMON", Color2.SALMON);
      colorsByName.a("PINK", Color2.PINK);
      colorsByName.a("MAGENTA", Color2.MAGENTA);
      colorsByName.a("PURPLE", Color2.PURPLE);
      colorsByName.a("VIOLET", Color2.VIOLET);
      colorsByName.a("MAROON", Color2.MAROON);
   }
}
