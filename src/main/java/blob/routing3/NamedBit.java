/*
 * Names one bit position, copied from a NamedValue or left unset.
 */
package blob.routing3;

import blob.devson.annotation.FieldInfo;
import blob.ej.NamedValue;

public class NamedBit {

  @FieldInfo
  public String name;

  @FieldInfo
  public int bitPos;


  public NamedBit() { }


  public NamedBit(NamedValue source) {
    name = source.name;
    // The value of the source is taken to be the bit position.
    bitPos = source.value;
  }

}
