/*
 * Builds one-based mute and FX labels from zero-based indices; muteParamPath(0), for example,
 * gives "Mute 1.Control.0.Mute".
 */
package blob.mixnet;

public final class StripLabels {

  public static String muteParamPath(int i) {
    return "Mute " + (i + 1) + ".Control.0.Mute";
  }
  
  public static String muteNamePath(int i) {
    return "Mute " + (i + 1) + ".Control.0.Name";
  }

  public static String fxLabel(int index) {
    return "FX " + (index + 1);
  }
}
