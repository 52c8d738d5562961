/*
 * Adds a console IP address to the series and mix target access fields.
 */
package blob.console2;

import blob.devson.annotation.FieldInfo;

public class ConsoleAddress extends ConsoleAccess{

  @FieldInfo
  public String ip;

}
