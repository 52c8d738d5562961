/*
 * Gives a long display name and a short one.
 */
package blob.equalizer4;

public interface Named {

  String getLongName();

  String getShortName();
}
