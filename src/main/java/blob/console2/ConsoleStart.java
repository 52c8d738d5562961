package blob.console2;

import blob.server2.ApiOperation.FieldDoc;
import blob.devson.annotation.FieldInfo;

/**
 * Requests start of a mixer series; 0 is the default ID.
 */
public class ConsoleStart {

  @FieldInfo
  @FieldDoc(value = "Mixer series ID which should be started")
  public int consoleId = 0;

}
