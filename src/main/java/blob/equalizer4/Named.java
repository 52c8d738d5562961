package blob.equalizer4;

/**
 * Long and short display names.
 */
public interface Named {

  String getName3();

  String getShortName();
}
