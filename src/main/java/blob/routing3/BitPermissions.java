/*
 * Holds two lists of named bit positions, one global and one per channel, both starting empty.
 */
package blob.routing3;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class BitPermissions {

  @FieldInfo
  public List<NamedBit> global = new ArrayList<>();

  @FieldInfo
  public List<NamedBit> channel = new ArrayList<>();

}
