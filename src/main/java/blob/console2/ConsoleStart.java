package blob.console2;

import blob.apidoc.ApiDoc.Field2;
import blob.devson.annotation.FieldInfo;

/**
 * Requests start of a mixer series; 0 is the default ID.
 */
public class ConsoleStart {

  @FieldInfo
  @Field2(value = "Mixer series ID which should be started")
  public int consoleId = 0;

}
