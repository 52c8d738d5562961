package blob.console2;

import blob.apidoc.ApiDoc.Field2;
import blob.devson.annotation.FieldInfo;

/**
 * Selects a mixer series and, optionally, one mix target to restrict access to.
 */
public class ConsoleAccess {

  @FieldInfo
  @Field2(value = "ID of the mixer series")
  public long consoleId;

  @FieldInfo
  @Field2(value = "Mix target which should be accessible. When -1 is used, no permission restrictions are set.")
  public int mixTarget = -1;

}
