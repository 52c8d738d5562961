/*
 * Mutable RGBA color with float components meant to stay in 0..1, plus shared named constants and
 * conversions to packed forms. The float constructor, multiply and setWhite clamp to 0..1; set and
 * direct field writes do not. There are two packed layouts: toIntBits, toFloatBits, floatBitsOf
 * and setFloatBits put alpha in the top byte and red in the low byte, while intBitsOf, packRgba,
 * setRgba8888 and toString put red on top. equals and hashCode both go through toIntBits.
 */
package blob.graphics;

import com.badlogic.gdx.utils.NumberUtils;

public class Color2 {

   public static final Color2 WHITE = new Color2(1, 1, 1, 1);
   /**
    * Hex constants use the red-on-top layout and are unpacked by setRgba8888 through the private
    * constructor, which skips clamp because each byte/255 is already in 0..1.
    */
   public static final Color2 LIGHT_GRAY = new Color2(0xbfbfbfff);
   public static final Color2 GRAY = new Color2(0x7f7f7fff);
   public static final Color2 DARK_GRAY = new Color2(0x3f3f3fff);
   public static final Color2 BLACK = new Color2(0, 0, 0, 1);

   /**
    * Static fields initialise in order, so WHITE must stay declared above this line or this would
    * dereference null.
    */
   public static final float WHITE_FLOAT_BITS = WHITE.toFloatBits();

   public static final Color2 CLEAR = new Color2(0, 0, 0, 0);
   public static final Color2 CLEAR_WHITE = new Color2(1, 1, 1, 0);
   public static final Color2 BLUE = new Color2(0, 0, 1, 1);
   public static final Color2 NAVY = new Color2(0, 0, 0.5f, 1);
   public static final Color2 ROYAL = new Color2(0x4169e1ff);
   public static final Color2 SLATE = new Color2(0x708090ff);
   public static final Color2 SKY = new Color2(0x87ceebff);
   public static final Color2 CYAN = new Color2(0, 1, 1, 1);
   public static final Color2 TEAL = new Color2(0, 0.5f, 0.5f, 1);
   public static final Color2 GREEN = new Color2(0x00ff00ff);
   public static final Color2 CHARTREUSE = new Color2(0x7fff00ff);
   public static final Color2 LIME = new Color2(0x32cd32ff);
   public static final Color2 FOREST = new Color2(0x228b22ff);
   public static final Color2 OLIVE = new Color2(0x6b8e23ff);
   public static final Color2 YELLOW = new Color2(0xffff00ff);
   public static final Color2 GOLD = new Color2(0xffd700ff);
   public static final Color2 GOLDENROD = new Color2(0xdaa520ff);
   public static final Color2 ORANGE = new Color2(0xffa500ff);
   public static final Color2 BROWN = new Color2(0x8b4513ff);
   public static final Color2 TAN = new Color2(0xd2b48cff);
   public static final Color2 FIREBRICK = new Color2(0xb22222ff);
   public static final Color2 RED = new Color2(0xff0000ff);
   public static final Color2 SCARLET = new Color2(0xff341cff);
   public static final Color2 CORAL = new Color2(0xff7f50ff);
   public static final Color2 SALMON = new Color2(0xfa8072ff);
   public static final Color2 PINK = new Color2(0xff69b4ff);
   public static final Color2 MAGENTA = new Color2(1, 0, 1, 1);
   public static final Color2 PURPLE = new Color2(0xa020f0ff);
   public static final Color2 VIOLET = new Color2(0xee82eeff);
   public static final Color2 MAROON = new Color2(0xb03060ff);
   /** Outline drawn around an actor's bounds in debug mode. */
   public static final Color2 BORDER = new Color2(1, 0, 1, 1);

   /**
    * Packing truncates 255*value with an int cast, so 0.5 packs to 127, not 128.
    */
   public float r, g, b, a;

   public Color2() {}

   private Color2(int rgba) {

      Color2.setRgba8888(this, rgba);
   }

   public Color2(float r, float g, float b, float a) {

      this.r = r;
      this.g = g;
      this.b = b;
      this.a = a;
      clamp();
   }

   /**
    * Copies without clamping, so it keeps whatever range the source holds.
    */
   public final Color2 set(Color2 color) {

      this.r = color.r;
      this.g = color.g;
      this.b = color.b;
      this.a = color.a;
      return this;
   }

   /**
    * Componentwise product, then clamp; for example 0.5 * 0.5 gives 0.25.
    */
   public final Color2 multiply(Color2 color) {

      r *= color.r;
      g *= color.g;
      b *= color.b;
      a *= color.a;
      return clamp();
   }

   private Color2 clamp() {

      if (r < 0) r = 0;
      else if (r > 1) r = 1;
      if (g < 0) g = 0;
      else if (g > 1) g = 1;
      if (b < 0) b = 0;
      else if (b > 1) b = 1;
      if (a < 0) a = 0;
      else if (a > 1) a = 1;
      return this;
   }

   public final Color2 setWhite() {

      r = 1;
      g = 1;
      b = 1;
      a = 1;
      return clamp();
   }

   /**
    * Compares the truncated 8-bit form, so r 0.5 and 0.501 are equal: both pack to 127.
    */
   @Override
   public boolean equals(Object obj) {

      if (this == obj) return true;
      if (obj == null || getClass() != obj.getClass()) return false;
      Color2 other = (Color2) obj;
      if (this.toIntBits() == other.toIntBits()) return true;
      return false;
   }

   @Override
   public int hashCode() {

      // Hashes the same 8-bit packed form that equals compares, so 0f and -0f hash alike.
      return toIntBits();
   }

   public final float toFloatBits() {

      // Alpha in the top byte, then blue, green, red in the low byte.
      int color = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | ((int) (255 * r));

      // Clearing bit 24 keeps the float exponent from being all ones, so the result is never NaN;
      // alpha 255 is stored as 254.
      return Float.intBitsToFloat(color & 0xfeffffff);
   }

   public final int toIntBits() {

      return ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | ((int) (255 * r));
   }

   /** The red component from 0 to 255, scaled as in toIntBits. */
   public final int red() {

      return (int) (255 * r);
   }

   /** The green component from 0 to 255, scaled as in toIntBits. */
   public final int green() {

      return (int) (255 * g);
   }

   /** The blue component from 0 to 255, scaled as in toIntBits. */
   public final int blue() {

      return (int) (255 * b);
   }

   @Override
   public String toString() {

      // Red-on-top order, left-padded to eight hex digits; BLUE prints 0000ffff.
      String value = Integer.toHexString(((int) (255 * r) << 24) | ((int) (255 * g) << 16) | ((int) (255 * b) << 8) | ((int) (255 * a)));
      while (value.length() < 8)
         value = "0" + value;
      return value;
   }

   /**
    * Static form of toFloatBits for loose components; nothing is clamped.
    */
   public static float floatBitsOf(float r, float g, float b, float a) {

      int color = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | ((int) (255 * r));

      return Float.intBitsToFloat(color & 0xfeffffff);
   }

   /**
    * Red in the top byte, unlike toIntBits, which puts alpha there.
    */
   public static int intBitsOf(float r, float g, float b, float a) {

      return ((int) (r * 255) << 24) | ((int) (g * 255) << 16) | ((int) (b * 255) << 8) | ((int) (a * 255));
   }

   /**
    * Same layout as intBitsOf; setRgba8888 reads it back.
    */
   public static int packRgba(Color2 color) {

      return ((int) (255 * color.r) << 24) | ((int) (255 * color.g) << 16) | ((int) (255 * color.b) << 8) | ((int) (255 * color.a));
   }

   public static void setRgba8888(Color2 color, int rgba) {

      // The unsigned shift keeps the top byte from sign-extending: 0xff000000 gives 255, so red
      // becomes 1.0.
      color.r = ((rgba & 0xff000000) >>> 24) / 255f;
      color.g = ((rgba & 0x00ff0000) >>> 16) / 255f;
      color.b = ((rgba & 0x0000ff00) >>> 8) / 255f;
      color.a = ((rgba & 0x000000ff)) / 255f;
   }

   public static void setFloatBits(Color2 color, float floatBits) {

      // Reads the alpha-on-top layout; since toFloatBits clears the low alpha bit, full alpha
      // comes back as 254/255.
      int value = NumberUtils.floatToIntColor(floatBits);
      color.a = ((value & 0xff000000) >>> 24) / 255f;
      color.b = ((value & 0x00ff0000) >>> 16) / 255f;
      color.g = ((value & 0x0000ff00) >>> 8) / 255f;
      color.r = ((value & 0x000000ff)) / 255f;
   }
}
