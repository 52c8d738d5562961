/*
 * Extends a start request with a model id, which defaults to -1.
 */
package blob.console2;

import blob.server2.ApiOperation.FieldDoc;

public class ModelStart extends ConsoleStart {

  @Deprecated
  public String model;

  @FieldDoc(value = "Model which should be started")
  public int modelId = -1;

}
