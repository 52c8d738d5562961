/*
 * Maps a parameter set name to its short code by exact, case-sensitive match. Unknown names give
 * null, and a null name throws in the string switch.
 */
package blob.param;

public final class ParamCodeMapper {
  public static String codeFor(String name) {
    switch (name) {
      default:
        return null;

      case "Mixing": return "MMIX";

      case "Property": return "MPRO";

      case "FX": return "MFX";

      case "Processing": return "MPRC";

      case "StaticSetup": return "MSTA";

      case "Setup": return "MSUP";

      case "Volatile": return "MVOL";

      case "SceneStatus": return "MSCS";

      case "SceneList": return "MSCL";

      case "PremiumRack": return "MPR";
    }
  }
}
