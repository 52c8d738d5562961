/*
 * Refers to one connector by its numeric id in an annotated field.
 */
package blob.connector;

import blob.devson.annotation.FieldInfo;

public class ConnectorRef {

  @FieldInfo
  public int connectorId;

}
