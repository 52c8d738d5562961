/*
 * Pairs an IP address with an int console id, unlike the long id in ConsoleAccess.
 */
package blob.console2;

import blob.devson.annotation.FieldInfo;

public class ConsoleEndpoint {

  @FieldInfo
  public String ip;

  @FieldInfo
  public int consoleId;
}
