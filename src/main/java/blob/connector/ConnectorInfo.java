/*
 * Groups a connector id, search id and host name as plain public fields without @FieldInfo.
 */
package blob.connector;

public class ConnectorInfo {

  public int connectorId;

  public String searchId;

  public String hostname;

}
