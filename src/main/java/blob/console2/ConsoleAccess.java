/*
 * Names a mixer series and the single mix target a client may access.
 */
package blob.console2;

import blob.server2.ApiOperation.FieldDoc;
import blob.devson.annotation.FieldInfo;

public class ConsoleAccess {

  @FieldInfo
  @FieldDoc(value = "ID of the mixer series")
  public long consoleId;

  @FieldInfo
  @FieldDoc(value = "Mix target which should be accessible. When -1 is used, no permission restrictions are set.")
  public int mixTarget = -1;

}
