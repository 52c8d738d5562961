/*
 * Maps a filter type code to a new TextChoice that carries a display label, the code itself and
 * the given index.
 */
package blob.equalizer4;

import blob.choice.TextChoice;

public final class FilterFactory {

  public static TextChoice createFilter(int type, int index) {
    switch (type) {
      case 0:
        return new TextChoice("PEQ", type, index);
      case 1:
        return new TextChoice("VEQ", type, index);
      case 2:
        return new TextChoice("Hi-Cut", type, index);
      case 3:
        return new TextChoice("Lo-Cut", type, index);
      case 4:
        return new TextChoice("Lo-Shelf", type, index);
      case 5:
        return new TextChoice("Hi-Shelf", type, index);
      case 6:
        return new TextChoice("Notch", type, index);
      case 7:
        return new TextChoice("Lo-Cut 6dB", type, index);
      case 8:
        return new TextChoice("Lo-Cut 12dB", type, index);
      case 9:
        return new TextChoice("Lo-Cut 18dB", type, index);
      case 10:
        return new TextChoice("Lo-Cut 24dB", type, index);
      case 11:
        return new TextChoice("Hi-Cut 6dB", type, index);
      case 12:
        return new TextChoice("Hi-Cut 12dB", type, index);
      case 13:
        return new TextChoice("Hi-Cut 18dB", type, index);
      case 14:
        return new TextChoice("Hi-Cut 24dB", type, index);
      case 15:
        return new TextChoice("Bandpass", type, index);
      case 16:
        return new TextChoice("Flat", type, index);
      case 17:
        return new TextChoice("Hi-Cut 48dB", type, index);
      case 18:
        return new TextChoice("Lo-Cut 48dB", type, index);
      // Codes 20 to 22 share labels with 33 to 35, 23 to 27 with 36 to 40, and 30 to 32 with 41 to
      // 43, so a label alone does not identify its code.
      case 20:
      case 33:
        return new TextChoice("Bessel 12", type, index);
      case 21:
      case 34:
        return new TextChoice("Bessel 18", type, index);
      case 22:
      case 35:
        return new TextChoice("Bessel 24", type, index);
      case 23:
      case 36:
        return new TextChoice("Butterworth 6", type, index);
      case 24:
      case 37:
        return new TextChoice("Butterworth 12", type, index);
      case 25:
      case 38:
        return new TextChoice("Butterworth 18", type, index);
      case 26:
      case 39:
        return new TextChoice("Butterworth 24", type, index);
      case 27:
      case 40:
        return new TextChoice("Butterworth 48", type, index);
      case 28:
        return new TextChoice("Lo-Cut 36dB", type, index);
      case 29:
        return new TextChoice("Hi-Cut 36dB", type, index);
      case 30:
      case 41:
        return new TextChoice("Linkwitz 12", type, index);
      case 31:
      case 42:
        return new TextChoice("Linkwitz 24", type, index);
      case 32:
      case 43:
        return new TextChoice("Linkwitz 48", type, index);
      case 50:
        return new TextChoice("Lo-Shelf 6dB", type, index);
      case 51:
        return new TextChoice("Lo-Shelf 12dB", type, index);
      case 52:
        return new TextChoice("Hi-Shelf 6dB", type, index);
      case 53:
        return new TextChoice("Hi-Shelf 12dB", type, index);
      // Codes without a case, such as 19, 44 to 49 and negatives, return null, so callers must
      // check before using the choice.
      default:
        return null;
    }
  }
}
